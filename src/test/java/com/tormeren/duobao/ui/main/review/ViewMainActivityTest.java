package com.tormeren.duobao.ui.main.review;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.login.LoginActivityTest;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.api.MainApi;
import app.prefs.UserInfo;
import data.storage.ConfigStore;
import service.ServiceLocator;
import backend.StandInServer;
import startup.StartUpChecker;

/**
 * Review mode from the server's config: a new user's WeChat login ends on the three review tabs;
 * the home tab shows the device's usage, the welfare tab the server's sign-in and the leaderboard,
 * the mine tab the user and the phone-credit exchange.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: in the full run the traffic card stayed empty after earlier tests
@Config(instrumentedPackages = "com.tormeren.duobao.ui.main.review")
public class ViewMainActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        backend.pointAdHosts();
        LoginActivityTest.forgetAdStatistic();
        AppContext.appInstance = RuntimeEnvironment.getApplication();
        ViewTrafficManagerActivityTest.installStats();
    }

    @After
    public void stop() {
        ViewTrafficManagerActivityTest.removeStats();
        LoginActivityTest.forgetAdStatistic();
        AppContext.appInstance = null;
    }

    private static View tab(ViewMainActivity main, int index, String tag) {
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(index).select();
        LoggedInUser.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean shows(View screen, int id, String text) {
        View view = screen.findViewById(id);
        return view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    @Test
    public void aReviewLoginEndsOnTheThreeReviewTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewTrafficManagerActivityTest.reviewMode(backend, app);
        new ConfigStore(app).saveConfig("common", "qcq_privacy_agreement_version", "1");
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-1", true).commit();
        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // the splash leaves by the clock (its 5 s fallback), so the wait for the login screen moves the clock on
        LoginActivityTest.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivityTest.nextStarted(app, LoginActivity.class)).setup().get();
        login.checkBoxView.setChecked(true);
        login.findViewById(R.id.fl_login).performClick();
        LoginActivityTest.waitFor(StartUpChecker::isReady);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Robolectric.buildActivity(com.gewi.zcdzt.wxapi.WXEntryActivity.class,
                LoginActivityTest.nextStarted(app, com.gewi.zcdzt.wxapi.WXEntryActivity.class)).create();
        ViewMainActivity main = Robolectric.buildActivity(ViewMainActivity.class,
                LoginActivityTest.nextStarted(app, ViewMainActivity.class)).setup().get();

        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        View home = tab(main, 0, "tab1");
        ((RecyclerView) home.findViewById(R.id.recycler_view)).scrollToPosition(1); // the traffic card, below the header
        // The card's check sweep runs before the figures show: frames come as the clock moves on.
        for (int i = 0; i < 600 && !shows(home, R.id.left_percent_view, "75%"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.yield();
        }
        assertTrue(shows(home, R.id.left_percent_view, "75%") && shows(home, R.id.right_percent_view, "25%"));

        // The welfare tab: the server's sign-in row above the title and the ten leaderboard rows.
        RecyclerView welfare = tab(main, 1, "tab2").findViewById(R.id.recycler_view);
        ViewFragmentGetMoney money = (ViewFragmentGetMoney) main.getSupportFragmentManager().findFragmentByTag("tab2");
        LoggedInUser.await(() -> money.getMainSignInModel() != null && welfare.getAdapter().getItemCount() == 12);

        View mine = tab(main, 2, "tab3");
        UserInfo user = ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData();
        assertTrue(shows(mine, R.id.nick_name, user.getNick_name()));
        mine.findViewById(R.id.cash_mine).performClick();
        ViewMobileWithdrawActivity withdraw = Robolectric.buildActivity(ViewMobileWithdrawActivity.class,
                LoginActivityTest.nextStarted(app, ViewMobileWithdrawActivity.class)).setup().get();
        assertEquals(3, withdraw.flexLayout.getChildCount());
        assertEquals(withdraw.flexLayout.getChildAt(0), withdraw.getSelectedItem());

        // back on the home tab (its view made anew), a pull still brings the device's usage in
        tab(main, 0, "tab1");
        ViewFragmentMobileData usage = (ViewFragmentMobileData) main.getSupportFragmentManager().findFragmentByTag("tab1");
        usage.setMobileData(null);
        usage.refreshData();
        LoggedInUser.await(() -> usage.getMobileData() != null);
    }
}
