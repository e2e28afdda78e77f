package com.wellenex.skin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormeren.duobao.app.AppInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import service.ServiceLocator;
import skin.AgpSkinManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigsObserverTest {

    @Test
    public void unlockAfterStartReloadsTheUsersConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("backend.host", origin);
        ServiceLocator.setBackendHost(origin);
        AgpSkinManager.config = new AgpSkinManager.AgpSkinConfig("cladbandroid", "test", app.getPackageName(),
                false, null, () -> "u42");
        try {
            AppInitManager.init(app);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();

            String config = null;
            for (String r = requests.poll(10, TimeUnit.SECONDS); r != null; r = requests.poll(10, TimeUnit.SECONDS)) {
                if (r.startsWith("/app/config")) {
                    config = r;
                    break;
                }
            }
            assertNotNull(config);
            assertTrue(config, config.contains("key=u42"));
        } finally {
            AgpSkinManager.config = null;
            ServiceLocator.setBackendHost(null);
            System.clearProperty("backend.host");
            server.stop(0);
        }
    }
}
