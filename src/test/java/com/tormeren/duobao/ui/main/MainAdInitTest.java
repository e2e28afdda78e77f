package com.tormeren.duobao.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import app.ad.expiry.GalraTixDao;
import app.ad.model.GalraTixModel;
import app.interstitial.InterstitialAdManager;

import backend.Backend;

import com.tormeren.duobao.app.AppInitManager;
import com.tormeren.duobao.walk.StepService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import service.ServiceLocator;

/** The main screen's start runs the ad start-up (SDKInitiator.mainActInit), which drops expired ad materials and keeps live ones. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the material store is set up once per sandbox, from the ad library's config
@Config(instrumentedPackages = "app.ad.expiry")
public class MainAdInitTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
    }

    @After
    public void stop() {
        ServiceLocator.setBackendHost(null);
        backend.stop();
        InterstitialAdManager.currentActivity = null;
    }

    private static GalraTixModel material(String bundle, long createdAt) {
        return new GalraTixModel(bundle, null, "http://apk/" + bundle, null, null, null, null, "4", "2", "4", "", String.valueOf(createdAt), "1");
    }

    @Test
    public void mainStartDropsExpiredMaterialsAndKeepsLiveOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitManager.init(app);
        long now = System.currentTimeMillis();
        GalraTixDao.INSTANCE.insert(material("old.app", now - 2 * 24 * 3600_000L));
        GalraTixDao.INSTANCE.insert(material("live.app", now - 3600_000L));

        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();

        for (int i = 0; i < 300 && GalraTixDao.INSTANCE.loadAll().size() > 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<GalraTixModel> left = GalraTixDao.INSTANCE.loadAll();
        assertEquals(1, left.size());
        assertEquals("live.app", left.get(0).getAdBundle());
        assertTrue(InterstitialAdManager.currentActivity instanceof MainActivity);
    }
}
