package com.tormeren.duobao.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.CommonBrowserActivity;
import com.tormeren.duobao.ui.CommonBrowserFragment;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;
import com.tormeren.duobao.ui.setting.SettingActivity;
import com.tormeren.duobao.utils.risk.extra.StartUpUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.api.MainApi;
import app.prefs.UserInfo;
import cn.branonex.valbevia.ValbeVia;
import data.storage.ConfigStore;
import db.AdEventDbUtils;
import config.ConfigDbHelper;
import config.ConfigManager;
import service.ServiceLocator;
import backend.StandInServer;
import startup.StartUpChecker;

/**
 * A new user's first start: consent, splash, the login page; the login button waits until the ad
 * config is there (slot ids from the statistic upload, the reward-video list from the remote
 * config), then WeChat (stand-in) and the passport log in, and the main screen's Mine tab shows
 * the name and coins the server has for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        // the remote config's and the ad statistic's own host settings
        backend.pointAdHosts();
        forgetAdStatistic();
        AppContext.appInstance = RuntimeEnvironment.getApplication();
    }

    /**
     * The ad statistic SDK keeps the application and event store of its first start, the start-up
     * report its timeout, the config its last fetch times.
     */
    public static void forgetAdStatistic() {
        ValbeVia.INSTANCE.setConfig(null);
        ReflectionHelpers.setStaticField(AdEventDbUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(StartUpUtils.class, "startUpEnabled", true);
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
    }

    @After
    public void stop() {
        forgetAdStatistic();
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    /** Runs the main looper (no clock change) until the stand-in server's answers made it true. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The next started activity of the given class, skipping others started on the way. */
    public static Intent nextStarted(Application app, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Ticks the agreement, taps the WeChat login and opens the main screen's Mine tab it leads to. */
    private static MainActivity loginWithWechat(Application app, LoginActivity login) throws Exception {
        login.checkBoxView.setChecked(true);
        login.findViewById(R.id.fl_login).performClick();
        waitFor(StartUpChecker::isReady);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Robolectric.buildActivity(com.gewi.zcdzt.wxapi.WXEntryActivity.class,
                nextStarted(app, com.gewi.zcdzt.wxapi.WXEntryActivity.class)).create();
        Intent main = nextStarted(app, MainActivity.class);
        assertTrue(login.isFinishing());

        MainActivity activity = MainActivityTest.buildMain(app, main).get();
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The Mine tab shows a new user's name and coins, their cash worth at the server's rate, and no
     * cash wallet line while it is empty; after logout the same WeChat user signs in to the same account.
     */
    @Test
    public void aNewUserLogsInWithWechatAndSeesTheirCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigStore(app).saveConfig("common", "qcq_privacy_agreement_version", "1");
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-1", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(StartPageActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(app, LoginActivity.class)).setup().get();
        // the agreement's links open their pages in the app's browser
        TextView agreement = login.findViewById(R.id.tv_content);
        URLSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), URLSpan.class);
        String[] titles = {"服务协议", "隐私条款"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agreement);
            CommonBrowserActivity browser = Robolectric.buildActivity(CommonBrowserActivity.class, nextStarted(app, CommonBrowserActivity.class)).setup().get();
            assertTrue(backend.page(shadowOf(((CommonBrowserFragment) browser.listener).webView).getLastLoadedUrl()).contains("<title>" + titles[i] + "</title>"));
        }
        MainActivity activity = loginWithWechat(app, login);

        UserInfo user = ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData();
        assertEquals(user.getNick_name(), ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
        waitFor(() -> user.getFortune_coin().equals(
                ((TextView) activity.findViewById(R.id.game_resource)).getText().toString()));
        assertEquals("3000", user.getFortune_coin());
        assertEquals("≈0.3元", ((TextView) activity.findViewById(R.id.tv_coin_cash_tip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_wallet_cash).getVisibility());

        activity.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(app, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.login_out).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("customDialogFragment"))
                .getDialog().findViewById(R.id.button_confirm).performClick();
        nextStarted(app, MainActivity.class);  // logout brings the home tab back; the user opens the login page again
        MainActivity again = loginWithWechat(app, Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(user.getNick_name(), ((TextView) again.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(user.getId(), ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getId());
    }
}
