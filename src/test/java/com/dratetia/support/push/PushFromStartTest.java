package com.dratetia.support.push;

import com.tormeren.duobao.ui.main.MainActivityTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import config.ConfigDbHelper;
import config.ConfigManager;

import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.service.CoinsAccumulationService;
import com.tormeren.duobao.ui.CommonDratetiaSchemeActivity;
import com.tormeren.duobao.ui.StartPageActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

/**
 * A consented, signed-in start: the push token reaches the server for the user, the coins
 * notification shows, and an opened push notification's link reaches the app's scheme screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFromStartTest {
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws IOException {
        // A config loader left by an earlier test would skip this test's loads (20 s throttle).
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
    }

    @After
    public void stop() {
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    /** Waits for the app's own background threads, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier done) {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !done.getAsBoolean() && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.onSpinWait();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startBindsTheTokenShowsTheCoinsAndAPushOpensItsScreen() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.signIn(app);

        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        String token = JPushInterface.getRegistrationID(app);
        waitFor(() -> backend.pushAccount(token) != null);
        assertTrue(!backend.pushAccount(token).isEmpty());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoinsAccumulationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CoinsAccumulationService.class, service).create().startCommand(0, 1);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7778));

        shadowOf(app).clearNextStartedActivities();
        JPushMessageReceiver.deliver(app, JPushMessageReceiver.TYPE_OPENED,
                new NotificationMessage("hi", "{\"L\":\"7\",\"uri\":\"fduobao://luck/main\"}"));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDratetiaSchemeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        Robolectric.buildActivity(CommonDratetiaSchemeActivity.class, opened).setup();
        // The scheme screen hands the link to the start page, which routes it on after the splash.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("fduobao://luck/main", screen.getStringExtra("_from_url_"));
    }
}
