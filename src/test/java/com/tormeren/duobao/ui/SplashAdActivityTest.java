package com.tormeren.duobao.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import ad.api.MixedAd;

import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.LoggedInUser;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;
import com.tormeren.duobao.widget.SplashView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import backend.StandInServer;

/** Back from the background, the app shows the hot-start splash with the splash slot's ad, and leaves it after its 5 s fallback. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        // a fresh ad start-up: the remote config and the ad statistic at this server, with the
        // splash slot id an earlier statistics upload saved, and the slot answering with Pangolin
        backend.pointAdHosts();
        LoggedInUser.forgetAds();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit()
                .putString("ad_id_json", "{\"tzbwz_kp_common\":\"101\"}").commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        backend.setAdSources("101", new Object[]{2, "8001|0", 0.0});
    }

    @After
    public void stop() {
        LoggedInUser.forgetAds();
        AppContext.appInstance = null;
    }

    @Test
    public void returningFromTheBackgroundShowsTheHotSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.signIn(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartPageActivity> launcher = Robolectric.buildActivity(StartPageActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = MainActivityTest.buildMain(app,
                LoginActivityTest.nextStarted(app, MainActivity.class));
        // the finished launcher goes away; then the user leaves the app and comes back
        launcher.pause().stop().destroy();

        main.pause().stop();
        main.restart().resume();
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class,
                LoginActivityTest.nextStarted(app, SplashAdActivity.class)).setup().get();
        SplashView view = splash.findViewById(R.id.ad_view);
        // the slot's Pangolin splash shows: only then the skip button gets its countdown (and "跳过");
        // the splash leaves on its 5 s fallback at the latest
        TextView skip = view.findViewById(R.id.skip_tv);
        LoginActivityTest.waitFor(() -> skip.getText().toString().endsWith("跳过"));
        assertTrue(((MixedAd) view.getAdSplashView().getCurrentAd()).getSelectedAd() instanceof PangolinAdData);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }
}
