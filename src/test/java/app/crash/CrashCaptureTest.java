package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.crash2.CrashFileUtil;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    @Test
    public void crashIsRecordedThenPostedToTheGivenUrlAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashContext.appContext = app;
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        CrashReporter reporter = new CrashReporter((t, e) -> passedOn.set(e));
        RuntimeException crash = new RuntimeException("boom in cn.tongdun.captcha");

        reporter.uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, passedOn.get());
        File[] files = new File(CrashFileUtil.getCrashDir(app)).listFiles();
        assertEquals(1, files.length);

        AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(exchange.getRequestURI().getPath() + " "
                        + URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            new CrashUploader(files[0], "http://127.0.0.1:" + server.getAddress().getPort() + "/bugly/errorupload/v1").run();
        } finally {
            server.stop(0);
        }

        assertNotNull(received.get());
        assertTrue(received.get(), received.get().startsWith("/bugly/errorupload/v1 type=2&data=java.lang.RuntimeException: boom"));
        assertFalse(files[0].exists());
    }
}
