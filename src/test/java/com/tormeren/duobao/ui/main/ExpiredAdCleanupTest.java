package com.tormeren.duobao.ui.main;

import com.tormeren.duobao.LoggedInUser;

import static org.junit.Assert.assertEquals;

import app.ad.expiry.GalraTixDao;
import app.ad.model.GalraTixModel;

import com.dratetia.support.ad.CLAd;
import com.tormeren.duobao.app.AppInitManager;

import config.ConfigDbHelper;
import config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/** The main screen's start drops the ad materials kept longer than a day and keeps the newer ones. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ad.expiry") // the material store is built once per sandbox
public class ExpiredAdCleanupTest {
    private SignedInUser user;

    @Before
    public void start() throws Exception {
        user = new SignedInUser();
        AppInitManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        CLAd.INSTANCE.setInitialized(false);
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        user.stop();
    }

    private static GalraTixModel material(String bundle, long createTime) {
        return new GalraTixModel(bundle, "app", "", "", "", "", "1.0", "1", "2", "1", null, String.valueOf(createTime), "8001");
    }

    @Test
    public void anExpiredMaterialIsRemovedWhileALiveOneStays() {
        long now = ShadowSystem.currentTimeMillis(); // the app's clock under Robolectric
        GalraTixDao.INSTANCE.insert(material("com.expired.app", now - 25 * 3600_000L));
        GalraTixDao.INSTANCE.insert(material("com.live.app", now - 3600_000L));

        user.openMain();
        LoggedInUser.await(() -> GalraTixDao.INSTANCE.loadAll().size() == 1);
        assertEquals("com.live.app", GalraTixDao.INSTANCE.loadAll().get(0).getAdBundle());
    }
}
