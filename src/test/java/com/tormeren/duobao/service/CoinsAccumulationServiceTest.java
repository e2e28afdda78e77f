package com.tormeren.duobao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gewi.zcdzt.R;

import com.tormeren.duobao.utils.CoinsAccumulationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.coins.AccumulationState;
import app.coins.CoinsAccumulationData;
import app.prefs.UserInfoPrefs;

@RunWith(RobolectricTestRunner.class)
public class CoinsAccumulationServiceTest {

    @Test
    public void showsOngoingNotificationAndFollowsTheCoins() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<CoinsAccumulationService> controller =
                Robolectric.buildService(CoinsAccumulationService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7778);
        assertNotNull(shown);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("常驻通知栏的打开",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("_extra_form_notify_"));

        CoinsAccumulationManager.internalCoins.setValue(new CoinsAccumulationData(500, 123, 0L, AccumulationState.RunningState.INSTANCE));
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(manager).getNotification(7778).contentView.apply(app, new FrameLayout(app));
        assertEquals("123", ((TextView) view.findViewById(R.id.tv_accumulation)).getText().toString());
        controller.destroy();
    }

    @Test
    public void switchedOffShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoPrefs.isShowPermanentNotification(app, false);
        Robolectric.buildService(CoinsAccumulationService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(7778));
    }
}
