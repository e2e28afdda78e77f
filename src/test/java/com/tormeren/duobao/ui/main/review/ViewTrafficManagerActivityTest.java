package com.tormeren.duobao.ui.main.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import app.prefs.UserInfo;
import app.prefs.UserInfoPrefs;
import backend.Backend;
import config.ConfigDbHelper;
import config.ConfigManager;
import data.storage.ConfigStore;
import service.ServiceLocator;

import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.StartPageActivity;
import com.dratetia.support.clutils.utils.DeviceInfo2;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Review mode: a signed-in user whose stored remote config has review_<channel>_<version> = "1"
 * is taken from the launcher to the traffic manager. (The screen itself reads Android's network
 * stats, which Robolectric does not publish, so it is not built here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrafficManagerActivityTest {
    private Backend backend;

    @Before
    public void start() throws IOException {
        backend = new Backend();
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
    }

    @After
    public void stop() {
        ServiceLocator.setBackendHost(null);
        backend.stop();
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    @Test
    public void reviewModeStartsTheTrafficManager() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit()
                .putBoolean("privacyAgreement-1", true).commit();
        UserInfo user = new UserInfo();
        user.setId("42");
        UserInfoPrefs.saveUserInfo(context, user);
        String key = ("review_" + DeviceInfo2.getChannel(context) + "_" + DeviceInfo2.getVersionName(context)).toLowerCase();
        ConfigStore store = new ConfigStore(context);
        store.saveConfig("common", "qcq_privacy_agreement_version", "1");
        store.saveConfig("cladbandroid", key, "1");

        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("zcdzt://open?openNothing=1"))
                .setClass(context, StartPageActivity.class);
        Robolectric.buildActivity(StartPageActivity.class, launch).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewTrafficManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
