package com.tormeren.duobao.widget.dialog;

import com.tormeren.duobao.ui.main.MainActivityTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import config.ConfigDbHelper;
import config.ConfigManager;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.service.DownloadService;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.utils.UpdateDialogState;
import com.tormeren.duobao.walk.StepService;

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
 * A release published on the server: the main screen's update check offers it, and confirming
 * downloads the package from the server with its progress in a notification that ends on the
 * install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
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
        UpdateDialogState.shown = false;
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
    public void aPublishedReleaseDownloadsFromTheServerAndEndsOnTheInstallIntent() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivityTest.signIn(app);
        byte[] apk = new byte[48 * 1024];
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        String link = backend.serveApk("app.apk", apk);
        backend.release(app.getPackageName(), 2, link, "新版本", false, "");

        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName()) != null);
        UpdateAppDialog dialog = (UpdateAppDialog) main.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName());
        dialog.requireView().findViewById(R.id.iv_confirm).performClick();

        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> {
            Notification n = shadowOf(nm).getNotification(link.hashCode());
            return n != null && n.contentIntent != null && shadowOf(n.contentIntent).isActivityIntent();
        });
        Notification done = shadowOf(nm).getNotification(link.hashCode());
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
