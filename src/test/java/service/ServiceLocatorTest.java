package service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.api.DefendApi;
import app.api.ApiService;
import app.api.PassportApi;
import app.model.ApiResponse;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    private final Map<String, String> seen = new HashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("host", exchange.getRequestHeaders().getFirst("X-Original-Host"));
            try (InputStream in = exchange.getRequestBody()) {
                seen.put("body", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] reply = "{\"code\":1,\"msg\":\"ok\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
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
        ServiceLocator.setBackendHost(null);
        server.stop(0);
    }

    @Test
    public void callGoesThroughTheFactoryToTheHostSetting() throws Exception {
        Response<ApiResponse> response = ServiceLocator.create(ApiService.class).fetchUserInfo("sm-1").execute();

        assertEquals(1, response.body().getCode());
        assertEquals("/user/getUserInfo", seen.get("path"));
        assertEquals("api.example", seen.get("host"));
        String bundle = "bundle=" + RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(seen.get("query"), seen.get("query").contains(bundle));
        assertTrue(seen.get("body"), seen.get("body").startsWith("smdid=sm-1&" + bundle + "&channel="));
        Uri query = Uri.parse("?" + seen.get("query"));
        assertEquals(query.getQueryParameter("openUDID"), Uri.parse("?" + seen.get("body")).getQueryParameter("openUDID"));
        assertFalse(query.getQueryParameterNames().contains("sign"));
    }

    @Test
    public void signedHostGetsSystemParamsAndASign() throws Exception {
        ServiceLocator.create(PassportApi.class).loginWithThirdparty("wx-code", "app-1").execute();

        Uri query = Uri.parse("?" + seen.get("query"));
        assertEquals("passport.vendor-a.example", seen.get("host"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), query.getQueryParameter("bundle"));
        assertFalse(query.getQueryParameter("openUDID").isEmpty());
        assertTrue(seen.get("body"), seen.get("body").contains("&openUDID="));
        assertTrue(seen.get("query"), query.getQueryParameter("sign").matches("[0-9a-f]{32}"));
    }

    @Test
    public void markedFieldsTravelEncodedInDataN() throws Exception {
        DefendApi api = ServiceLocator.create(DefendApi.class);
        JsonResult<?> result = (JsonResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.reportTick("sm-1", "td-1", "oi-1", continuation));

        assertEquals(1, result.getCode());
        Uri body = Uri.parse("?" + seen.get("body"));
        assertFalse(seen.get("body"), body.getQueryParameterNames().contains("smdid"));
        byte[] bytes = Base64.decode(body.getQueryParameter("data_n"), Base64.NO_WRAP);
        byte[] key = "EnUpload".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        JSONObject data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        assertEquals("sm-1", data.getString("smdid"));
        assertEquals("oi-1", data.getString("oiid"));
        assertEquals(body.getQueryParameter("timestamp"), data.getString("timestamp"));
    }
}
