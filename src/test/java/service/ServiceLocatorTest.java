package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.api.PassportApi;
import app.model.ApiResponse;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    private HttpServer server;

    @After
    public void tearDown() {
        ServiceLocator.setBackendHost(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void callGoesThroughTheFactoryToTheHostSetting() throws Exception {
        Map<String, String> seen = new HashMap<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("host", exchange.getRequestHeaders().getFirst("X-Original-Host"));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                seen.put("body", body.toString("UTF-8"));
            }
            byte[] reply = "{\"code\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        ServiceLocator.setBackendHost("http://127.0.0.1:" + server.getAddress().getPort());

        Response<ApiResponse> response = ServiceLocator.create(PassportApi.class)
                .loginWithThirdparty("wx-code", "YOUR_APP_ID").execute();

        assertEquals(1, response.body().getCode());
        assertEquals("/api_v2/login_with_thirdparty", seen.get("path"));
        assertEquals("passport.vendor-a.example", seen.get("host"));
        String bundle = "bundle=" + ((Application) RuntimeEnvironment.getApplication()).getPackageName();
        assertTrue(seen.get("query"), seen.get("query").contains(bundle));
        assertTrue(seen.get("body"), seen.get("body").startsWith("code=wx-code&app_id=YOUR_APP_ID&" + bundle + "&channel="));
    }
}
