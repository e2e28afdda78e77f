package backend;

import static org.junit.Assert.assertEquals;

import app.api.ApiService;
import app.api.BonusApi;
import app.api.MainApi;
import app.api.PassportApi;
import app.model.ApiResponse;
import app.model.ApiResponse2;
import app.prefs.UserInfo;

import com.tormeren.duobao.model.main.MainSignInModel;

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
 * Drives the stand-in server through the app's own API interfaces and network factory (its
 * backend.host setting pointed at the server): login, a sign-in reward, its double and a withdraw;
 * the forced-logout codes with OkHttp requests through one origin.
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

    private static final String DATA_N = "{\"timestamp\":\"1\"}";

    private long coins() throws IOException {
        ApiResponse2<UserInfo> info = ServiceLocator.get(MainApi.class).getUserInfo().execute().body();
        assertEquals(0, info.getCode());
        return Long.parseLong(info.getData().getFortune_coin());
    }

    private String login(String wechatCode) throws IOException {
        ServiceLocator.setBackendHost(backend.url("api"));
        retrofit2.Response<ApiResponse> login = ServiceLocator.get(PassportApi.class).loginWithThirdparty(wechatCode, "YOUR_APP_ID").execute();
        assertEquals(1, login.body().getCode());
        // The factory's client keeps no cookies, so the session cookie is handed to this test's jar.
        for (String c : login.headers().values("Set-Cookie")) cookies.add(Cookie.parse(HttpUrl.parse(backend.url("api")), c));
        ApiResponse2<UserInfo> user = ServiceLocator.get(ApiService.class).loginUser("", "com.gewi.zcdzt", "sm1", "td1").execute().body();
        assertEquals(0, user.getCode());
        return user.getData().getId();
    }

    @Test
    public void loginRewardAndWithdrawMoveTheBalance() throws IOException {
        login("wx-code-1");
        MainApi main = ServiceLocator.get(MainApi.class);
        long start = coins();
        assertEquals(Backend.NEW_USER_COINS, start);

        MainSignInModel sign = main.signIn().execute().body().getData();
        long reward = Long.parseLong(sign.getReward().getMoney());
        assertEquals(start + reward, coins());

        // A withdraw asks for a bound phone first (10035); the SMS code binds it.
        assertEquals(10035, main.coinWithdrawCheckById("1", "wechat", "1", DATA_N).execute().body().getCode());
        assertEquals(0, main.sendCaptcha("13800000000").execute().body().getCode());
        assertEquals(0, main.bindPhone("13800000000", backend.smsCode("13800000000")).execute().body().getCode());
        assertEquals(0, main.coinWithdrawCheckById("1", "wechat", "1", DATA_N).execute().body().getCode());

        assertEquals(0, main.coinWithdraw("wechat", "1", "", "", DATA_N).execute().body().getCode());
        assertEquals(start + reward - 30 * Backend.COIN_RATE / 100, coins());
        assertEquals("0.30", main.getWithdrawLog("", "0", "").execute().body().getData().getList().get(0).getAmount());
        // The new-user option is once per user.
        assertEquals(1, main.coinWithdraw("wechat", "1", "", "", DATA_N).execute().body().getCode());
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
        MainSignInModel sign = ServiceLocator.get(MainApi.class).signIn().execute().body().getData();
        long after = coins();
        BonusApi bonus = ServiceLocator.get(BonusApi.class);
        assertEquals(0, bonus.moreSign(sign.getMore_status(), DATA_N).execute().body().getCode());
        assertEquals(after + Long.parseLong(sign.getReward().getMoney()), coins());
        assertEquals(1, bonus.moreSign(sign.getMore_status(), DATA_N).execute().body().getCode());
        assertEquals(1, ServiceLocator.get(MainApi.class).signIn().execute().body().getCode());
    }
}
