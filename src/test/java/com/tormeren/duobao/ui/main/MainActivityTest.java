package com.tormeren.duobao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.tormeren.duobao.ui.login.LoginActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.login.LoginActivity;
import com.tormeren.duobao.ui.main.fragment.FragmentMobileData;
import com.tormeren.duobao.walk.StepService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiService;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;
import badge.BadgeBuilder;
import badge.BadgeView;
import cn.branonex.analytics.AnalyticsAgent;
import config.ConfigDbHelper;
import config.ConfigManager;
import service.ServiceLocator;
import backend.StandInServer;

/** A signed-in user who agreed before goes from the launcher through the splash to the four main tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    /** Signs a user in through the passport and user/login, as the WeChat login does, and agrees. */
    public static void signIn(Application app) throws IOException {
        AppContext.appInstance = app; // the application of this test, whatever an earlier test left
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code", "YOUR_APP_ID").execute();
        UserInfoPrefs.saveUserInfo(app, ServiceLocator.get(ApiService.class)
                .loginUser("", app.getPackageName(), "", "").execute().body().getData());
        ConfigManager.getInstance().loadConfig(app, "common");
        // The config arrives on the loader's own thread; the start page reads the same version.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end
                && ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version") == null; ) {
            Thread.onSpinWait();
        }
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-"
                + ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version"), true).commit();
    }

    /** Builds the screen an intent names; the home tab binds the step service. */
    public static ActivityController<MainActivity> buildMain(Application app, Intent intent) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A signed-in user's start from the launcher, through the splash, to the main screen. */
    public static ActivityController<MainActivity> startSignedIn(Application app) throws IOException {
        signIn(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(StartPageActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return buildMain(app, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSignedInStartEndsOnTheFourMainTabs() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startSignedIn(app).get();

        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("我的", tabs.getTabAt(3).getText());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FragmentMobileData);
    }

    /** Back as a device sends it: the first asks again (再按一次退出程序), the second closes the app and its exit event reaches the server. */
    @Test
    public void backTwiceLeavesTheAppAndItsEventsReachTheServer() throws Exception {
        String host = AnalyticsAgent.host;
        AnalyticsAgent.host = backend.url("api");
        try {
            MainActivity main = startSignedIn(RuntimeEnvironment.getApplication()).get();

            pressBack(main);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            pressBack(main);
            assertTrue(main.isFinishing());
            waitFor(() -> backend.analytics().containsKey("_app_exit") && backend.analytics().containsKey("_page_start"));
        } finally {
            AnalyticsAgent.host = host;
        }
    }

    private static void pressBack(MainActivity main) {
        View window = main.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The texts the main tabs' badges show (null where hidden). */
    private static List<Object> badges(MainActivity main) {
        try {
            Field helper = MainActivity.class.getDeclaredField("tabHelper"), text = BadgeBuilder.class.getDeclaredField("text");
            helper.setAccessible(true);
            text.setAccessible(true);
            List<Object> texts = new ArrayList<>();
            for (BadgeView badge : ((MainTabHelper) helper.get(main)).getBadgeViewList()) texts.add(text.get(badge));
            return texts;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The Mine tab's badge counts the server's unread notices (User/personalCenter) each time the main screen comes back. */
    @Test
    public void theMineTabBadgeCountsNewNotices() throws Exception {
        ActivityController<MainActivity> controller = startSignedIn(RuntimeEnvironment.getApplication());
        MainActivity main = controller.get();
        // a new user has the welcome notice
        waitFor(() -> badges(main).contains("1"));

        backend.notice("活动上线", "新活动已开放");
        controller.pause().resume();
        waitFor(() -> badges(main).contains("2"));
    }

    /** A logged-out tap on 我的 opens the login page over the main screen, which stays for the way back. */
    @Test
    public void aLoggedOutMineTapOpensTheLoginOverTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.appInstance = app;
        MainActivity main = buildMain(app, new Intent(app, MainActivity.class)).get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).select();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(main.isFinishing());
    }
}
