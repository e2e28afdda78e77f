package com.tormeren.duobao.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.branonex.valbevia.ValbeVia;
import cn.branonex.valbevia.feature.ValbeViaFacade;
import cn.branonex.valbevia.feature.ValbeViaImp;
import com.dratetia.support.ad.CLAd;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.ui.main.MainActivityTest;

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

import config.ConfigDbHelper;
import config.ConfigManager;

import backend.StandInServer;

/** Back from the background, the app shows the hot-start splash, which leaves after its 5 s fallback. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        // a fresh ad start-up without the slot ids an earlier test saved: the hot splash waits for its 5 s fallback
        ValbeVia.INSTANCE.setConfig(null);
        ((ValbeViaImp) ValbeViaFacade.INSTANCE.getService()).getAdIdModel().setKeys(null);
        CLAd.INSTANCE.setInitialized(false);
    }

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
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
        // it leaves on its 5 s fallback, on an ad's 5 s countdown after it shows, or at once without an ad
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }
}
