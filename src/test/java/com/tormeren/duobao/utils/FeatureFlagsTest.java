package com.tormeren.duobao.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratetia.support.clutils.utils.DeviceUtils;
import com.tormeren.duobao.app.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ConfigDbHelper;
import config.ConfigManager;
import data.storage.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

    @After
    public void forgetSingletons() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    /** Review mode follows the stored remote config review_<channel>_<version>: only "1" turns it on. */
    @Test
    public void reviewModeFollowsRemoteConfigForThisChannelAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore store = new ConfigStore(context);
        ConfigManager.getInstance().storage = store;
        String key = ("review_" + DeviceUtils.getChannel(context) + "_" + DeviceUtils.getVersionName(context)).toLowerCase();
        assertFalse(FeatureFlags.isReviewEnabled(context));

        store.saveConfig("cladbandroid", key, "1");
        assertTrue(FeatureFlags.isReviewEnabled(context));

        store.saveConfig("cladbandroid", key, "2");
        assertFalse(FeatureFlags.isReviewEnabled(context));
    }
}
