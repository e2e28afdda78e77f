package com.dratetia.support.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormeren.duobao.app.AppInitManager;
import com.tormeren.duobao.service.CoinsAccumulationService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private HttpServer server;
    private final BlockingQueue<String> binds = new LinkedBlockingQueue<>();
    private Application app;
    private String manufacturer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manufacturer = Build.MANUFACTURER;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                binds.add(exchange.getRequestURI().getPath() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] reply = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        ServiceLocator.setBackendHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ServiceLocator.setBackendHost(null);
        server.stop(0);
    }

    @Test
    public void jpushTokenReachesServerAndOpenedNotificationOpensItsLink() throws Exception {
        AppInitManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CoinsAccumulationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        String token = JPushInterface.getRegistrationID(app);
        assertEquals(token, app.getSharedPreferences("aurora_push", 0).getString("token", null));
        String bind = binds.poll(10, TimeUnit.SECONDS);
        assertNotNull(bind);
        assertTrue(bind, bind.startsWith("/user/bind device_token=" + token));

        JPushMessageReceiver.deliver(app, JPushMessageReceiver.TYPE_MESSAGE, new CustomMessage("hi", "{\"L\":\"7\"}"));
        JPushMessageReceiver.deliver(app, JPushMessageReceiver.TYPE_OPENED,
                new NotificationMessage("hi", "{\"L\":\"7\",\"uri\":\"fduobao://luck/main\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("fduobao://luck/main", started.getDataString());
        assertEquals(app.getPackageName(), started.getPackage());
    }

    @Test
    public void xiaomiRegistersAndTakesPassThroughMessages() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        AppInitManager.init(app);
        PushMessageReceiver.deliver(app, PushMessageReceiver.TYPE_PASS_THROUGH,
                new MiPushMessage("{\"L\":\"8\"}", Collections.singletonMap("k", "v")));
        shadowOf(Looper.getMainLooper()).idle();

        String bind = binds.poll(10, TimeUnit.SECONDS);
        assertNotNull(bind);
        assertTrue(bind, bind.startsWith("/user/bind device_token=" + MiPushClient.getRegId(app)));
    }
}
