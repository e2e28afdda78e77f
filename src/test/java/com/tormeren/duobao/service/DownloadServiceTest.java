package com.tormeren.duobao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tormeren.duobao.ui.login.LoginActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.download.dispatch.DownloadManager;
import app.download2.NoOpDownloadListener;
import backend.Backend;
import backend.StandInServer;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;
import com.tormeren.duobao.utils.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final int SIZE = 64 * 1024;
    private final byte[] apk = new byte[SIZE];
    @Rule
    public final StandInServer backend = new StandInServer();
    private Backend.Hold hold;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            apk[i] = (byte) (i * 31);
        }
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        // The update host sends half of the file, then holds the download until released.
        hold = backend.holdApk("app.apk", apk, SIZE / 2);
        url = backend.url("update") + "apk/app.apk";
    }

    @After
    public void stopServer() {
        hold.released.countDown();
    }

    @Test
    public void downloadsWithProgressPausesResumesAndEndsWithInstallIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadUtils.startDownload(app, url, "update");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = url.hashCode();
        assertTrue(hold.sent.await(10, TimeUnit.SECONDS));
        // At most half the file is in, and the notification shows that share.
        waitFor(() -> {
            Notification n = shadowOf(nm).getNotification(id);
            return n != null && n.extras.getInt(Notification.EXTRA_PROGRESS) > 0;
        });
        int progress = shadowOf(nm).getNotification(id).extras.getInt(Notification.EXTRA_PROGRESS);
        assertTrue("progress " + progress, progress > 0 && progress <= 50);

        DownloadManager manager = DownloadManager.getInstance();
        String savePath = manager.config.defaultSavePath;
        manager.pause(new DownloadInfo(url, savePath));
        hold.released.countDown();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) manager.scheduler.executor;
        waitFor(() -> executor.getActiveCount() == 0);
        File saved = new File(savePath, manager.config.nameGenerator.generate(url));
        assertTrue(!saved.exists() && new File(saved.getPath() + ".tmp").length() >= SIZE / 2);

        manager.start2(new DownloadInfo(url, savePath));
        waitFor(() -> shadowOf(nm).getNotification(id).contentIntent != null
                && shadowOf(shadowOf(nm).getNotification(id).contentIntent).isActivityIntent());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Notification done = shadowOf(nm).getNotification(id);
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.gewi.zcdzt.compat.rootFileProvider", install.getData().getAuthority());
    }

    /** The update host of the stand-in server fails the download (404) until it serves the file. */
    @Test
    public void failedDownloadCanBeStartedAgain() throws Exception {
        String url = backend.url("update") + "apk/late.apk";
        DownloadManager manager = DownloadManager.getInstance();
        AtomicReference<DownloadInfo> failed = new AtomicReference<>();
        AtomicReference<File> file = new AtomicReference<>();
        NoOpDownloadListener listener = new NoOpDownloadListener() {
            @Override
            public void onError(DownloadInfo info, DownloadException e) {
                failed.set(info);
            }

            @Override
            public void onSuccess(DownloadInfo info, File f) {
                file.set(f);
            }
        };
        manager.download(url, listener);
        waitFor(() -> failed.get() != null);

        // The failed task itself is started again.
        assertEquals(url, backend.serveApk("late.apk", apk));
        DownloadInfo info = failed.get();
        manager.register(info, listener);
        manager.start2(info);
        waitFor(() -> file.get() != null);
        assertArrayEquals(apk, Files.readAllBytes(file.get().toPath()));
    }
}
