package com.tormeren.duobao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ad.api.MixedAd;

import cn.branonex.valbevia.ValbeVia;
import cn.branonex.valbevia.feature.ValbeViaFacade;
import cn.branonex.valbevia.feature.ValbeViaImp;

import com.dratetia.support.ad.CLAd;
import com.tormeren.duobao.app.AppContext;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.view.splash.AdSplashView;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.widget.SplashView;

import config.ConfigDbHelper;
import config.ConfigManager;

import java.util.function.BooleanSupplier;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/** The splash walks the ad server's SDK sources in the order given, shows the first that fills and reports its exposure and click. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdOrderTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws Exception {
        stop(); // a fresh ad start-up, whatever earlier tests left
        AppContext.appInstance = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        ValbeVia.INSTANCE.setConfig(null);
        ((ValbeViaImp) ValbeViaFacade.INSTANCE.getService()).getAdIdModel().setKeys(null);
        CLAd.INSTANCE.setInitialized(false);
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    @Test
    public void splashShowsTheFirstSourceThatFillsAndReportsExposureAndClick() throws Exception {
        // GDT comes first but, without a position, cannot fill; Pangolin is next
        backend.setAdSources("101", new Object[]{1, "|0", 0.0}, new Object[]{2, "8001|0", 0.0});
        backend.pointAdHosts();
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().loadConfig(app, "common");
        // The config arrives on the loader's own thread; the start page reads the same version.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end
                && ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version") == null; ) {
            Thread.onSpinWait();
        }
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-"
                + ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version"), true).commit();
        // a first start brings the slot ids (the ad statistic's answer); the next start shows the splash ad
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(StartPageActivity.class, launch).setup();
        await(ValbeViaFacade.INSTANCE::hasAdIdJson);
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();
        AdSplashView splash = ((SplashView) page.findViewById(R.id.ad_view)).getAdSplashView();

        await(() -> backend.adEventCount("show", "z101-2") > 0);
        assertTrue(((MixedAd) splash.getCurrentAd()).getSelectedAd() instanceof PangolinAdData);
        assertEquals(0, backend.adEventCount("show", "z101-1"));
        splash.performClick();
        await(() -> backend.adEventCount("click", "z101-2") > 0);
    }

    /** Runs the main looper until the condition holds (the ad server answers on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
