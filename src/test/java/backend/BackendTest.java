package backend;

import static org.junit.Assert.assertEquals;

import app.api.PassportApi;
import app.model.ApiResponse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ServiceLocator;

/**
 * Drives the stand-in server: the WeChat login through the app's own PassportApi and network
 * factory (its backend.host setting pointed at the server), the rest with OkHttp requests shaped
 * as ApiService, MainApi and BonusApi declare them (those interfaces do not compile yet).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final List<Cookie> cookies = new ArrayList<>();
    private Backend backend;
    private OkHttpClient client;
    /** Sends every host to the api port with X-Original-Host, as the factory's backend.host setting does. */
    private boolean oneOrigin;

    @Before
    public void start() throws IOException {
        backend = new Backend();
        backend.start(0);
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                for (Cookie c : list) {
                    cookies.removeIf(o -> o.name().equals(c.name()));
                    cookies.add(c);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> out = new ArrayList<>();
                for (Cookie c : cookies) if (c.matches(url) && c.expiresAt() > System.currentTimeMillis()) out.add(c);
                return out;
            }
        }).build();
    }

    @After
    public void stop() {
        ServiceLocator.setBackendHost(null);
        backend.stop();
    }

    /** GET with query parameters, or POST with form fields; name/value pairs. */
    private JsonObject call(String host, String method, String path, String... kv) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(backend.url(oneOrigin ? "api" : host) + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            if (method.equals("GET")) url.addQueryParameter(kv[i], kv[i + 1]);
            else form.add(kv[i], kv[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(url.build());
        if (oneOrigin) req.header("X-Original-Host", Backend.host(host));
        if (method.equals("POST")) req.post(form.build());
        try (Response response = client.newCall(req.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static int code(JsonObject o) {
        return o.get("code").getAsInt();
    }

    private long coins() throws IOException {
        JsonObject info = call("main", "GET", "User/getUserInfo");
        assertEquals(0, code(info));
        return info.getAsJsonObject("data").get("fortune_coin").getAsLong();
    }

    private String login(String wechatCode) throws IOException {
        ServiceLocator.setBackendHost(backend.url("api"));
        retrofit2.Response<ApiResponse> login = ServiceLocator.get(PassportApi.class).loginWithThirdparty(wechatCode, "YOUR_APP_ID").execute();
        assertEquals(1, login.body().getCode());
        // The factory's client keeps no cookies, so the session cookie is handed to this test's jar.
        for (String c : login.headers().values("Set-Cookie")) cookies.add(Cookie.parse(HttpUrl.parse(backend.url("api")), c));
        JsonObject user = call("api", "POST", "user/login", "inviter", "", "bundle", "com.gewi.zcdzt", "smdid", "sm1", "tddid", "td1");
        assertEquals(0, code(user));
        return user.getAsJsonObject("data").get("id").getAsString();
    }

    @Test
    public void loginRewardAndWithdrawMoveTheBalance() throws IOException {
        login("wx-code-1");
        long start = coins();
        assertEquals(Backend.NEW_USER_COINS, start);

        JsonObject sign = call("main", "GET", "sign/sign");
        assertEquals(0, code(sign));
        long reward = sign.getAsJsonObject("data").getAsJsonObject("reward").get("money").getAsLong();
        assertEquals(start + reward, coins());

        // A withdraw asks for a bound phone first (10035); the SMS code binds it.
        String[] check = {"flag", "1", "type", "wechat", "id", "1", "data_n", "{}"};
        assertEquals(10035, code(call("main", "POST", "wallet/coinWithdrawCheck", check)));
        assertEquals(0, code(call("main", "GET", "Common/sendCaptcha", "phone", "13800000000")));
        assertEquals(0, code(call("main", "GET", "User/bindPhone", "phone", "13800000000", "captcha", backend.smsCode("13800000000"))));
        assertEquals(0, code(call("main", "POST", "wallet/coinWithdrawCheck", check)));

        JsonObject done = call("main", "POST", "wallet/coinwithdraw", "type", "wechat", "id", "1", "name", "", "desc", "", "data_n", "{}");
        assertEquals(0, code(done));
        assertEquals(start + reward - 30 * Backend.COIN_RATE / 100, coins());
        JsonObject log = call("main", "GET", "wallet/withdrawlog", "type", "", "status", "0", "pos", "");
        assertEquals("0.30", log.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("amount").getAsString());
        // The new-user option is once per user.
        assertEquals(1, code(call("main", "POST", "wallet/coinwithdraw", "type", "wechat", "id", "1", "name", "", "desc", "", "data_n", "{}")));
    }

    @Test
    public void sessionBanAndLogoutAnswerTheForcedLogoutCodes() throws IOException {
        oneOrigin = true;
        assertEquals(10099, code(call("api", "POST", "user/getUserInfo", "smdid", "sm1")));
        String uid = login("wx-code-2");
        assertEquals(0, code(call("api", "POST", "user/getUserInfo", "smdid", "sm1")));
        backend.ban(uid, "违规");
        JsonObject banned = call("api", "POST", "user/getUserInfo", "smdid", "sm1");
        assertEquals(10098, code(banned));
        assertEquals("违规", banned.get("message").getAsString());
        assertEquals(1, code(call("passport", "POST", "api_v2/logout")));
        assertEquals(10099, code(call("main", "GET", "User/getUserInfo")));
    }

    @Test
    public void doubleRewardIsPaidOnce() throws IOException {
        login("wx-code-3");
        JsonObject sign = call("main", "GET", "sign/sign").getAsJsonObject("data");
        long after = coins();
        String status = sign.get("more_status").getAsString();
        assertEquals(0, code(call("main", "POST", "Sign/more", "more_status", status, "data_n", "{}")));
        assertEquals(after + sign.getAsJsonObject("reward").get("money").getAsLong(), coins());
        assertEquals(1, code(call("main", "POST", "Sign/more", "more_status", status, "data_n", "{}")));
        assertEquals(1, code(call("main", "GET", "sign/sign")));
    }
}
