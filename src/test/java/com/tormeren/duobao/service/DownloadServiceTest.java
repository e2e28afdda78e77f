package com.tormeren.duobao.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.download.dispatch.DownloadManager;
import app.download2.NoOpDownloadListener;
import backend.Backend;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormeren.duobao.utils.DownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final int SIZE = 64 * 1024;
    private final byte[] apk = new byte[SIZE];
    private final CountDownLatch firstHalfSent = new CountDownLatch(1);
    private final CountDownLatch releaseFirst = new CountDownLatch(1);
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            apk[i] = (byte) (i * 31);
        }
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", this::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void stopServer() {
        releaseFirst.countDown();
        server.stop(0);
    }

    /** Serves apk with Range support; the first plain request sends half, then stops when released. */
    private void serve(HttpExchange exchange) {
        try {
            requests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            OutputStream out;
            if (range != null) {
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
                exchange.sendResponseHeaders(206, SIZE - from);
                out = exchange.getResponseBody();
                out.write(apk, from, SIZE - from);
            } else {
                exchange.sendResponseHeaders(200, SIZE);
                out = exchange.getResponseBody();
                out.write(apk, 0, SIZE / 2);
                out.flush();
                firstHalfSent.countDown();
                releaseFirst.await(10, TimeUnit.SECONDS);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void downloadsWithProgressPausesResumesAndEndsWithInstallIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadUtils.startDownload(app, url, "update");
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = url.hashCode();
        assertTrue(firstHalfSent.await(10, TimeUnit.SECONDS));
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
        releaseFirst.countDown();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) manager.scheduler.executor;
        waitFor(() -> executor.getActiveCount() == 0);
        File saved = new File(savePath, manager.config.nameGenerator.generate(url));
        assertTrue(!saved.exists() && new File(saved.getPath() + ".tmp").length() >= SIZE / 2);

        manager.start2(new DownloadInfo(url, savePath));
        waitFor(() -> shadowOf(nm).getNotification(id).contentIntent != null
                && shadowOf(shadowOf(nm).getNotification(id).contentIntent).isActivityIntent());
        assertEquals(2, requests.get());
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
        Backend backend = new Backend();
        backend.start(0);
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
        try {
            waitFor(() -> failed.get() != null);

            // The failed task itself is started again.
            assertEquals(url, backend.serveApk("late.apk", apk));
            DownloadInfo info = failed.get();
            manager.register(info, listener);
            manager.start2(info);
            waitFor(() -> file.get() != null);
            assertArrayEquals(apk, Files.readAllBytes(file.get().toPath()));
        } finally {
            backend.stop();
        }
    }
}
