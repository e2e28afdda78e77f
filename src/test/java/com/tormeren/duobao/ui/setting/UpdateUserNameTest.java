package com.tormeren.duobao.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.api.MainApi;
import app.api.PassportApi;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.ui.main.fragment.MineNavClickListener;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import service.ServiceLocator;

/**
 * Mine tab → 设置 → 个人信息 → 用户名: the new name is sent, the server keeps it and the name
 * screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserNameTest {
    private Backend backend;

    @Before
    public void start() throws IOException {
        backend = new Backend();
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        assertEquals(1, ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-name", "YOUR_APP_ID").execute().body().getCode());
    }

    @After
    public void stop() {
        ServiceLocator.setBackendHost(null);
        backend.stop();
    }

    @Test
    public void aNewNameReachesTheServer() throws IOException {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        View settings = new View(mine);
        MineNavClickListener.SETTINGS.onClick(settings);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
        setting.findViewById(R.id.layout_mine).performClick();
        UpdateUserInfoActivity info = Robolectric.buildActivity(UpdateUserInfoActivity.class, next()).setup().get();
        info.findViewById(R.id.layout_name).performClick();
        UpdateUserNameActivity name = Robolectric.buildActivity(UpdateUserNameActivity.class, next()).setup().get();

        name.nameEdit.setText("新名字");
        name.submitView.performClick();
        long end = System.nanoTime() + 10_000_000_000L;
        while (!name.isFinishing() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(name.isFinishing());
        assertEquals("新名字", ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData().getNickname());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
