package com.tormeren.duobao.widget.dialog;

import com.tormeren.duobao.ui.main.MainActivityTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.download.dispatch.DownloadConfig;
import app.download.dispatch.DownloadManager;

import config.ConfigDbHelper;
import config.ConfigManager;

import com.dratetia.support.clutils.utils.DeviceUtils;
import com.gewi.zcdzt.R;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.service.DownloadService;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.utils.UpdateDialogState;
import com.tormeren.duobao.walk.StepService;
import com.tormeren.duobao.widget.UpdateProgressView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.ThreadPoolExecutor;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.StandInServer;

/**
 * A release published on the server: the main screen's update check offers it, and confirming
 * downloads the package from the server with its progress in a notification that ends on the
 * install intent, or that a tap cancels; a forced update downloads in the dialog and checks its md5.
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

    /** A signed-in start from the launcher to the main screen, whose update check offers the published release. */
    private static UpdateAppDialog offer(Application app) throws IOException {
        MainActivityTest.signIn(app);
        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName()) != null);
        return (UpdateAppDialog) main.getSupportFragmentManager().findFragmentByTag(UpdateAppDialog.class.getCanonicalName());
    }

    /** Confirms the offered update and runs the download service that the confirmation starts. */
    private static ServiceController<DownloadService> confirm(Application app, UpdateAppDialog dialog) {
        dialog.requireView().findViewById(R.id.iv_confirm).performClick();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private static byte[] apk(int size) {
        byte[] apk = new byte[size];
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        return apk;
    }

    @Test
    public void aPublishedReleaseDownloadsFromTheServerAndEndsOnTheInstallIntent() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String link = backend.serveApk("app.apk", apk(48 * 1024));
        backend.release(app.getPackageName(), 2, link, "新版本", false, "");
        confirm(app, offer(app));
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

    /** Tapping the download's notification (点击取消) stops the download and takes the notification away. */
    @Test
    public void tappingTheDownloadNotificationCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the update host sends half of the package, then holds the download
        Backend.Hold hold = backend.holdApk("app.apk", apk(64 * 1024), 32 * 1024);
        String link = backend.url("update") + "apk/app.apk";
        backend.release(app.getPackageName(), 2, link, "新版本", false, "");
        try {
            ServiceController<DownloadService> service = confirm(app, offer(app));
            NotificationManager nm = app.getSystemService(NotificationManager.class);
            assertTrue(hold.sent.await(10, TimeUnit.SECONDS));
            waitFor(() -> {
                Notification n = shadowOf(nm).getNotification(link.hashCode());
                return n != null && n.extras.getInt(Notification.EXTRA_PROGRESS) > 0;
            });
            PendingIntent tap = shadowOf(nm).getNotification(link.hashCode()).contentIntent;
            assertTrue(shadowOf(tap).isServiceIntent());
            service.withIntent(shadowOf(tap).getSavedIntent()).startCommand(0, 2);
            assertNull(shadowOf(nm).getNotification(link.hashCode()));
            assertTrue(shadowOf(service.get()).isStoppedBySelf());

            // the held transfer breaks off: a cancelled download neither fails nor saves the package
            hold.released.countDown();
            ThreadPoolExecutor executor = (ThreadPoolExecutor) DownloadManager.getInstance().scheduler.executor;
            waitFor(() -> executor.getActiveCount() == 0);
            assertNull(shadowOf(nm).getNotification(link.hashCode()));
            DownloadConfig config = DownloadManager.getInstance().config;
            assertFalse(new File(config.defaultSavePath, config.nameGenerator.generate(link)).exists());
        } finally {
            hold.released.countDown();
        }
    }

    /** Where the update dialog's progress bar ends its bar when drawn at the given progress. */
    private static float drawnEnd(UpdateProgressView bar, int progress) {
        float[] end = new float[1];
        bar.setProgressValue(progress);
        bar.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                end[0] = stopX;
            }
        });
        return end[0];
    }

    /** The dialog's progress bar (wrap_content) takes the dialog's width and grows with the download past half. */
    @Test
    public void theDownloadsProgressBarShowsAndGrows() {
        View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.widget_update_dialog, null);
        dialog.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
        UpdateProgressView bar = dialog.findViewById(R.id.progress_bar);
        assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
        float half = drawnEnd(bar, 50);
        assertTrue(drawnEnd(bar, 60) > half);
    }

    /**
     * A forced update downloads inside the dialog at once (Fetch2) and checks the package's md5: a
     * package that fails it is deleted and the update offered again; a retry that matches offers the install.
     */
    @Test
    public void aForcedUpdateKeepsOnlyAPackageThatMatchesItsMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = apk(48 * 1024);
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk));
        byte[] broken = apk.clone();
        broken[100] = 1;
        String link = backend.serveApk("app.apk", broken);
        backend.release(app.getPackageName(), 2, link, "新版本", true, md5);
        UpdateAppDialog dialog = offer(app);
        TextView confirm = dialog.requireView().findViewById(R.id.iv_confirm);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.iv_canner).getVisibility());

        waitFor(() -> "下载异常请重试".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(app.getExternalCacheDir(), "downloads_" + DeviceUtils.getVersionName(app) + ".apk");
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, confirm.getVisibility());

        backend.serveApk("app.apk", apk);
        confirm.performClick();
        waitFor(() -> "立即安装".contentEquals(confirm.getText()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
