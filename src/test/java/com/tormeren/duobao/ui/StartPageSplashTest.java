package com.tormeren.duobao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dratetia.support.ad.CLAd;

import config.ConfigManager;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** A consented start initialises CLAd, shows the splash, and leaves it after the 5 s fallback. */
@RunWith(RobolectricTestRunner.class)
public class StartPageSplashTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Test
    public void splashInitialisesAdsAndFallsBackAfterFiveSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().loadConfig(app, "common");
        // The config arrives on the loader's own thread; the start page reads the same version.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end
                && ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version") == null; ) {
            Thread.onSpinWait();
        }
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-"
                + ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version"), true).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(StartPageActivity.class, launch).setup();
        assertTrue(CLAd.INSTANCE.getInitialized());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertFalse(next.getComponent().getClassName().endsWith("StartPageActivity"));
    }
}
