// Stand-in for the app's own servers, which cannot be had (api, passport, push, upload, open
// platform, WeChat bind, ad, feedback, config and update hosts): a small HTTP server on 127.0.0.1
// with real in-memory state. Each host of HOSTS gets its own port (base port + its index); any
// port also answers the host named in an X-Original-Host (or Host) header, which is what the
// network factory sends when its backend.host setting points every host at one origin.
// Start: java -cp target/classes:<gson jar> backend.Backend <base port> (0 = free ports).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class Backend {
    /** Host key (the @ApiConfig dynamicHostKey where there is one) and the original host name. */
    public static final String[][] HOSTS = {
            {"api", "api.example"},                          // ApiService
            {"main", "api.vendor-b.example"},                // MainApi, BonusApi
            {"defend", "defend.vendor-b.example"},           // DefendApi
            {"passport", "passport.vendor-a.example"},       // PassportApi
            {"msg_push", "apipush.vendor-a.example"},        // PushApi
            {"photo_upload", "upload.vendor-b.example"},     // UploadApi, PhotoUploadApi, ImageUploadApi
            {"photo_upload", "media-files.example"},         // PhotoUploadApi's own release host (feedback photos)
            {"file_upload", "file.vendor-a.example"},        // FileUploadApi
            {"openapi", "openapi.vendor-a.example"},         // OpenApi
            {"dratetia_https", "community.vendor-c.example"}, // WechatApi
            {"advert", "msg.ad-service.example"},            // AdApi and the ad event pings
            {"feedback", "feedback-service.example"},        // FeedbackApi
            {"config", "config.example"},                    // ConfigManager
            {"aoc", "aoc.example"},                          // ConfigManager (aoc)
            {"images", "images.example"},                    // uploaded avatars
            {"h5", "act.alpha.example"},                     // the app's H5 activity pages (a host WebUtils trusts)
            {"update", "update.example"},                    // UpdateApi: GET app/update
            {"statistic", "statistic.example"},              // ValbeVia event upload (ApiStatistic.host)
            {"bugly", "bugly.tongdun.net"},                  // the captcha SDK's crash-report upload (CrashUploader)
            {"link", "link.example"},                        // short links the app opens: invite, rules, the login page's agreements
            {"short_link", "short-link.example"},            // 关于我们
    };
    public static final String COOKIE = "dratetia_acToken";
    static final long COIN_RATE = 10000;     // coins per yuan
    static final long CURRENCY_RATE = 10000; // red-envelope currency per yuan (the red withdraw page needs cash_num * 10000)
    static final long NEW_USER_COINS = 3000, VIDEO_COINS = 50, OPEN_APP_COINS = 30, FLOAT_COINS = 20;
    static final long[] SIGN_COINS = {100, 150, 200, 300, 500, 800, 1500};
    static final String[] SIGN_BOXES = {"1", "1", "2", "2", "3", "3", "4"};  // each day's box: copper, silver, gold, diamond
    static final long BONUS_SECONDS_PER_COIN = 36, BONUS_CAP_SECONDS = 4 * 3600, SPEED_SECONDS = 600;
    static final long VIDEO_COOLDOWN_MS = 300_000, VIDEO_GAP_MS = 15_000, PAYOUT_MS = 600_000;
    static final int CAPTCHA_EVERY = 5, FLOAT_LIMIT = 5, WHEEL_LIMIT = 10, SPEED_LIMIT = 5, VOUCHER_MAX = 3;
    /** Coin withdraw options: id, fen, required level, vouchers, once per user (1). */
    static final long[][] COIN_OPTIONS = {{1, 30, 1, 0, 1}, {2, 100, 2, 0, 0}, {3, 500, 3, 1, 0}, {4, 2000, 5, 3, 0}};
    static final long DAILY_FEN = 30, DAILY_COINS = 3000;
    static final long[] CASH_OPTIONS = {30, 100, 500};                   // cash wallet, fen
    static final long[][] COUPON_OPTIONS = {{1, 30, 1}, {2, 100, 1}, {3, 500, 2}};  // index, fen, times a day
    static final long[][] INVITE_OPTIONS = {{1, 30, 300}, {2, 100, 1000}};       // index, fen, contribution
    static final long INVITE_ACTIVE_FEN = 50, INVITE_WITHDRAW_PERCENT = 10;     // an invited friend's sign-up, withdrawals
    /** Daily tasks: id, title, counter, target, coins. */
    static final String[][] TASKS = {{"1", "观看3次视频", "video", "3", "100"}, {"2", "完成签到", "sign", "1", "50"},
            {"3", "领取一次分红", "bonus", "1", "50"}, {"4", "完成一次提现", "withdraw", "1", "200"}};
    static final String[][] OPEN_APPS = {{"1", "打开微信", "com.tencent.mm"}, {"2", "打开支付宝", "com.eg.android.AlipayGphone"}};
    static final String[][] ACTIVITIES = {{"1", "幸运扑克", "2000"}, {"2", "好运扑克", "5000"}};

    interface Route { Object run(Req r) throws Exception; }

    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String msg) { this(code, msg, null); }
        Fail(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    static final class Req {
        String host, method, path, type = "application/json; charset=utf-8";
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        Headers in;

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        long l(String k, long d) {
            try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return d; }
        }

        String cookie(String name) {
            for (String h : in.getOrDefault("Cookie", Collections.emptyList())) {
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
            return "";
        }
    }

    static final class U {
        String id, account, nick, avatar = "", phone = "", inviter = "", realName = "", banReason = "", smdid = "";
        int status, level = 1, videosSinceCaptcha, exchanged;     // status: 0 normal, 1 banned, 2 cancelled
        boolean risky;                       // the risk check wants the Tongdun captcha before each reward video
        long coins, cash, coupons, vouchers, contribution, totalContribution, collect, rowVersion;
        long created, lastActive, bonusFrom, speedStart, speedUntil, lastCpc, signedNum;
        long waitActive, waitWithdraw;       // invite rewards (fen) from friends' sign-ups and withdrawals, not yet claimed
        String lastSign = "";
        final Map<String, Integer> day = new HashMap<>();
        final Map<String, Long> times = new HashMap<>();
        final Map<String, long[]> more = new HashMap<>();        // kind -> {coins}; key of ticket in tickets
        final Map<String, String> tickets = new HashMap<>();
    }

    static final class S { String account; long expires; }
    static final class Entry { String uid, desc, type; long ctime, amount; }
    static final class W { String id, uid, kind, channel, desc; long fen, ctime; }
    static final class Msg { String uid, title, content, link = ""; long ctime; int type; }
    static final class C { String to, from, day; long amount; int lvl; }
    static final class Part { String act, uid, prize = ""; int[] cards = new int[10]; int exchange = 3, video = 2; boolean resolved, win; }
    static final class Prize { String id, uid, name; long coins; boolean claimed; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new Random();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, String> urls = new LinkedHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();   // WeChat user (openid) -> passport account
    private final Map<String, S> sessions = new HashMap<>();
    private final Map<String, U> byAccount = new HashMap<>();
    private final Map<String, U> users = new LinkedHashMap<>();
    private final List<Entry> ledger = new ArrayList<>();
    private final List<W> withdrawals = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<C> contributions = new ArrayList<>();
    private final Map<String, Part> parts = new LinkedHashMap<>();
    private final Map<String, Prize> prizes = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();  // ticket -> {answer, cookie id}
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Long> smsSent = new HashMap<>();
    private final Map<String, Boolean> cpcs = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> grants = new HashMap<>();     // uid|app -> access token
    private final Map<String, Map<String, String>> wechatBinds = new HashMap<>();
    private final Map<String, Integer> adEvents = new HashMap<>();
    private final Map<String, String> slotIds = new LinkedHashMap<>(Map.of("tzbwz_kp_common", "101", "tzbwz_jlsp_jz_common", "102",
            "tzbwz_jlsp_jz_bding", "", "tzbwz_qpsp_common", "103", "tzbwz_cp_common", "104", "tzbwz_xxl_common", "105"));  // ad position -> zone ids
    private final Map<String, List<Object[]>> adSources = new HashMap<>(Map.of(  // zone -> SDK sources {sdkId, "posId|type", bidfloor}
            "101", List.<Object[]>of(new Object[]{2, "8001|0", 0.0}), "102", List.<Object[]>of(new Object[]{2, "8002|0", 0.0}),
            "103", List.<Object[]>of(new Object[]{2, "8003|1", 0.0}), "104", List.<Object[]>of(new Object[]{2, "8004|0", 0.0})));  // Pangolin by default; 105 has the server's own ad
    private final Map<String, Integer> analytics = new HashMap<>();   // event id -> count
    private final Map<String, String> pushTokens = new HashMap<>();   // device token -> passport account ("" signed out)
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private static final List<Map<String, Object>> FEEDBACK_CATEGORIES = List.of(
            m("id", "1", "name", "提现问题", "subCategories", List.of(m("id", "11", "name", "提现未到账"), m("id", "12", "name", "无法提现"))),
            m("id", "2", "name", "金币问题", "subCategories", List.of(m("id", "21", "name", "金币未到账"))),
            m("id", "3", "name", "其他", "subCategories", List.of()));

    /** The name of a feedback category or sub-category by its id ("" for none). */
    private static String feedbackCategory(String id) {
        for (Map<String, Object> c : FEEDBACK_CATEGORIES) {
            if (c.get("id").equals(id)) return (String) c.get("name");
            for (Object sub : (List<?>) c.get("subCategories")) if (((Map<?, ?>) sub).get("id").equals(id)) return (String) ((Map<?, ?>) sub).get("name");
        }
        return "";
    }
    private final List<String[]> reports = new ArrayList<>();
    private final Map<String, Map<String, String>> config = new HashMap<>();
    private final Map<String, Object[]> releases = new HashMap<>();  // pkg -> {versionCode, link, notes, force, md5}
    private final Map<String, Hold> holds = new HashMap<>();        // "host path" of a held file -> its hold
    private long configTime = System.currentTimeMillis() / 1000, nextUid = 10000;

    public Backend() {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("show_login_privacy", "1");
        // the reward-video slots the login button waits for (keys of the statistic upload's allConfig)
        c.put("ad_jlisp_jz_list_192", "[{\"key\":\"tzbwz_jlsp_jz_common\",\"subKeys\":[],\"loadType\":0}]");
        c.put("ad_reward_withdraw_control", "0");
        c.put("verify_reward_video_enabled", "1");
        c.put("as_r_enabled", "0");
        c.put("app_host_urls", "");
        c.put("app_refresh_urls_probability", "0");
        c.put("app_refresh_host_probability", "0");
        c.put("change_cards_showinterstital_probability", "100");
        c.put("red_currency_progress_time", "3");
        config.put("cladbandroid", c);
        config.put("common", new LinkedHashMap<>(Map.of("qcq_privacy_agreement_version", "1")));
        config.put("supervisor", new LinkedHashMap<>(Map.of("conf", "")));
        // the Mine tab's QQ card opens skurl, the red withdraw page's button btnlink: the group's page on the h5 host
        String group = "https://" + host("h5") + "/qqgroup";
        config.put("qq", new LinkedHashMap<>(Map.of("number", "100000", "btnstr", "加入QQ群", "bubble", "有问题找客服",
                "skurl", group, "btnlink", group, "copylink", group)));
        routes();
    }

    // ---------------------------------------------------------------- server

    public static void main(String[] args) throws IOException {
        Backend b = new Backend();
        b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.urls.forEach((k, u) -> System.out.println(k + " " + host(k) + " " + u));
    }

    /** Starts one server per host: on port+i, or on free ports when port is 0. */
    public synchronized void start(int port) throws IOException {
        for (int i = 0; i < HOSTS.length; i++) {
            String key = HOSTS[i][0];
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + i), 0);
            s.createContext("/", ex -> handle(key, ex));
            s.start();
            servers.add(s);
            urls.put(key, "http://127.0.0.1:" + s.getAddress().getPort() + "/");
        }
    }

    /** Not synchronized: a request being answered needs the lock to finish, and stop waits for it. */
    public void stop() {
        List<HttpServer> running;
        synchronized (this) {
            running = new ArrayList<>(servers);
            servers.clear();
        }
        for (HttpServer s : running) s.stop(0);
    }

    /** The base URL that serves a host key or an original host name. */
    public synchronized String url(String hostOrKey) {
        String u = urls.get(hostOrKey);
        return u != null ? u : urls.get(keyOf(hostOrKey));
    }

    /** The SMS code last sent to a phone (the stand-in SMS gateway only logs it). */
    public synchronized String smsCode(String phone) { return sms.get(phone); }

    /** The passport account a push device token is bound to ("" signed out), or null if never bound. */
    public synchronized String pushAccount(String token) { return pushTokens.get(token); }

    /** Bans a user: the ban check and every call of theirs answer 10098. */
    public synchronized void ban(String uid, String reason) {
        U u = users.get(uid);
        if (u != null) { u.status = 1; u.banReason = reason; }
    }

    /** Flags a user as risky: their reward-video pre-checks then ask for the Tongdun captcha. */
    public synchronized void flagRisk(String uid) {
        U u = users.get(uid);
        if (u != null) u.risky = true;
    }

    /** Credits red-envelope currency (CURRENCY_RATE a yuan) to a user, as the lucky wheel does. */
    public synchronized void giveCoupons(String uid, long amount) { credit(users.get(uid), "3", amount, "幸运转盘"); }

    /** Coins a user spends elsewhere (another device, an activity): the balance drops by that many. */
    public synchronized void spend(String uid, long coins) {
        U u = users.get(uid);
        if (u != null) credit(u, "1", -coins, "其他消费");
    }

    /** Has a zone answered with SDK sources, in this order: each {sdkId, "posId|type", bidfloor}. */
    public synchronized void setAdSources(String zone, Object[]... sources) {
        adSources.put(zone, Arrays.asList(sources));
    }

    /** How often an ad event ("show", "click") came in for an ad key ("z<zone>", or "z<zone>-<sdkId>" for an SDK source). */
    public synchronized int adEventCount(String event, String key) {
        return adEvents.getOrDefault(event + "|" + key, 0);
    }
    /** How often each analytics event (by its id) came in. */
    public synchronized Map<String, Integer> analytics() { return new java.util.TreeMap<>(analytics); }
    /** Sends a notice to every user: the messages list shows it. */
    public synchronized void notice(String title, String content) { message("", title, content); }

    /** The reports that came in on a path (as {path, session cookie, data}), oldest first. */
    public synchronized List<String[]> reports(String path) {
        List<String[]> on = new ArrayList<>();
        for (String[] r : reports) if (r[0].equals(path)) on.add(r);
        return on;
    }

    /** Publishes a release that the update check offers to older versions. */
    public synchronized void release(String pkg, int versionCode, String link, String notes, boolean force, String md5) {
        releases.put(pkg, new Object[]{versionCode, link, notes, force, md5});
    }

    /** Serves an app package on the update host and returns its download link. */
    public synchronized String serveApk(String name, byte[] apk) {
        on("update", "GET", "apk/" + name, r -> {
            r.type = "application/vnd.android.package-archive";
            return apk;
        });
        return url("update") + "apk/" + name;
    }

    /** A served file whose plain (not ranged) downloads send its first bytes, wait until released, then break off. */
    public static final class Hold {
        final int after;
        public final CountDownLatch sent = new CountDownLatch(1), released = new CountDownLatch(1);
        Hold(int after) { this.after = after; }
    }

    /** Serves an app package as serveApk does, but holds its plain downloads after the first bytes. */
    public synchronized Hold holdApk(String name, byte[] apk, int after) {
        Hold hold = new Hold(after);
        holds.put("update apk/" + name, hold);
        serveApk(name, apk);
        return hold;
    }

    static String host(String key) {
        for (String[] h : HOSTS) if (h[0].equals(key)) return h[1];
        return null;
    }

    static String keyOf(String host) {
        for (String[] h : HOSTS) if (h[1].equals(host)) return h[0];
        return null;
    }

    private void handle(String key, HttpExchange ex) throws IOException {
        Req r = new Req();
        r.in = ex.getRequestHeaders();
        String named = r.in.getFirst("X-Original-Host") != null ? r.in.getFirst("X-Original-Host") : r.in.getFirst("Host");
        String k = named == null ? null : keyOf(named.replaceAll(":\\d+$", ""));
        r.host = k != null ? k : key;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = r.in.getFirst("Content-Type") == null ? "" : r.in.getFirst("Content-Type");
        if (ct.startsWith("application/x-www-form-urlencoded")) form(r.p, new String(body, StandardCharsets.UTF_8));
        else if (ct.startsWith("multipart/")) multipart(r, body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (ct.startsWith("application/json")) json(r.p, new String(body, StandardCharsets.UTF_8));
        dataN(r);
        Object out;
        int status = 200;
        synchronized (this) {
            Route route = routes.get(r.host + " " + r.method + " " + r.path);
            if (route == null) route = routes.get(r.host + " * " + r.path);
            if (route == null) route = routes.get(r.host + " * *");
            try {
                out = route == null ? fail(404, "no such endpoint: " + r.path, null) : route.run(r);
                if (route == null) status = 404;
            } catch (Fail f) {
                out = fail(f.code, f.getMessage(), f.data);
            } catch (Exception e) {
                status = 500;
                out = fail(500, String.valueOf(e), null);
            }
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        String range = r.in.getFirst("Range");  // "bytes=<from>-": the rest of a file, from where a paused download stopped
        if (status == 200 && out instanceof byte[] && range != null && range.matches("bytes=\\d+-")
                && Integer.parseInt(range.substring(6, range.length() - 1)) < bytes.length) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            bytes = Arrays.copyOfRange(bytes, from, bytes.length);
            status = 206;
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        Hold hold;
        synchronized (this) { hold = status == 200 ? holds.get(r.host + " " + r.path) : null; }
        try (OutputStream os = ex.getResponseBody()) {
            if (hold == null) os.write(bytes);
            else {
                os.write(bytes, 0, hold.after);
                os.flush();
                hold.sent.countDown();
                try { hold.released.await(10, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
        }
    }

    /** The top-level plain values of a JSON object body, as text. */
    private static void json(Map<String, String> p, String raw) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(raw).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (RuntimeException ignored) {
        }
    }

    private static void form(Map<String, String> p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            String[] a = kv.split("=", 2);
            p.putIfAbsent(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceFirst("(?s)^.*?[; ]name=\"([^\"]*)\".*$", "$1");
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name, bytes);
            else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * data_n is JSON encoded as the EnUpload stand-in does (UTF-8 XOR "EnUpload", then Base64), or
     * plain JSON; its fields fill absent params. Anything else stays an opaque string.
     */
    private static void dataN(Req r) {
        try {
            String text = r.s("data_n");
            if (!text.startsWith("{")) {
                byte[] b = Base64.getDecoder().decode(text);
                byte[] key = "EnUpload".getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < b.length; i++) b[i] ^= key[i % key.length];
                text = new String(b, StandardCharsets.UTF_8);
            }
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getValue().isJsonPrimitive()) r.p.putIfAbsent(f.getKey(), f.getValue().getAsString());
            }
        } catch (RuntimeException ignore) {
            // not JSON: left as an opaque string
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> fail(int code, String msg, Object data) {
        return m("code", code, "msg", msg, "message", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) { return m("code", 0, "msg", "ok", "message", "ok", "data", data); }

    static Map<String, Object> ok1(Object data) { return m("code", 1, "msg", "ok", "message", "ok", "data", data); }

    private void on(String host, String method, String path, Route r) { routes.put(host + " " + method + " " + path, r); }

    static long now() { return System.currentTimeMillis(); }

    static String today() { return LocalDate.now().toString(); }

    /** A time as the app shows it in its lists ("2026-01-31 08:05"). */
    static String date(long ms) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(java.time.Instant.ofEpochMilli(ms).atZone(java.time.ZoneId.systemDefault()));
    }

    static String yuan(long fen) { return String.format("%.2f", fen / 100.0); }

    /** Yuan for one unit of a currency that takes rate units a yuan (the app multiplies by it): 10000 gives "0.0001". */
    static String perUnit(long rate) { return java.math.BigDecimal.ONE.divide(java.math.BigDecimal.valueOf(rate)).toPlainString(); }

    /** Yuan for units of a currency (rate units a yuan) as the app shows them: cut to 2 places, above 0 at least 0.01. */
    static String cash(long units, long rate) {
        java.math.BigDecimal y = java.math.BigDecimal.valueOf(units).divide(java.math.BigDecimal.valueOf(rate));
        return units > 0 && y.compareTo(new java.math.BigDecimal("0.01")) < 0 ? "0.01"
                : y.setScale(2, java.math.RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /** Red-envelope currency for an amount in fen. */
    static long currency(long fen) { return fen * CURRENCY_RATE / 100; }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int cnt(U u, String k) { return u.day.getOrDefault(today() + "|" + k, 0); }

    static int inc(U u, String k) { return u.day.merge(today() + "|" + k, 1, Integer::sum); }

    private U me(Req r) {
        S s = sessions.get(r.cookie(COOKIE));
        if (s == null || s.expires < now()) throw new Fail(s == null ? 10099 : 10001, "登录已失效，请重新登录");
        U u = byAccount.get(s.account);
        if (u == null) throw new Fail(10099, "请先登录");
        if (u.status == 2) throw new Fail(10021, "账号已注销");
        if (u.status == 1) throw new Fail(10098, u.banReason);
        u.lastActive = now();
        return u;
    }

    private void needPhone(U u) {
        if (u.phone.isEmpty()) throw new Fail(10035, "请先绑定手机号");
    }

    /** A ledger entry of a user's (type "1" coins, "2" cash, "3" red currency), as the reward routes leave it. */
    public synchronized void credit(String uid, String type, long amount, String desc) { credit(users.get(uid), type, amount, desc); }

    private void credit(U u, String type, long amount, String desc) {
        if (type.equals("1")) {
            u.coins += amount;
            if (amount > 0) { u.collect += amount; contribute(u, amount); }
        } else if (type.equals("2")) u.cash += amount;
        else u.coupons += amount;
        u.rowVersion++;
        Entry e = new Entry();
        e.uid = u.id; e.desc = desc; e.type = type; e.amount = amount; e.ctime = now();
        ledger.add(e);
    }

    private void contribute(U u, long coins) {
        U t = users.get(u.inviter);
        for (int lvl = 1; t != null && lvl <= 2; lvl++) {
            C c = new C();
            c.to = t.id; c.from = u.id; c.day = today(); c.lvl = lvl; c.amount = coins / (lvl == 1 ? 10 : 20);
            t.contribution += c.amount;
            t.totalContribution += c.amount;
            contributions.add(c);
            t = users.get(t.inviter);
        }
    }

    private void message(String uid, String title, String content) {
        Msg g = new Msg();
        g.uid = uid; g.title = title; g.content = content; g.ctime = now(); g.type = uid.isEmpty() ? 0 : 1;
        messages.add(g);
    }

    static Map<String, Object> rewardModel(String type, long amount) {
        return m("type", type, "money", type.equals("1") ? String.valueOf(amount) : yuan(amount), "couponsText", "",
                "red_envelope_currency", type.equals("3") ? String.valueOf(amount) : "0");
    }

    /** Credits coins; a doubleable reward leaves a ticket that the matching "more" call redeems once. */
    private Map<String, Object> reward(U u, String kind, long coins, String desc, boolean doubleable) {
        credit(u, "1", coins, desc);
        String status = "";
        if (doubleable) {
            status = token();
            u.more.put(kind, new long[]{coins});
            u.tickets.put(kind, status);
        }
        return m("openType", "1", "showType", "1", "more", doubleable ? "2" : "", "more_status", status,
                "reward", rewardModel("1", coins));
    }

    private Map<String, Object> doubled(Req r, String kind) {
        U u = me(r);
        long[] p = u.more.remove(kind);
        u.tickets.remove(kind);
        if (p == null) throw new Fail(1, "奖励已翻倍或已失效");
        cpcs.remove(r.s("cpc"));
        return ok(reward(u, kind + ":more", p[0], "翻倍奖励", false));
    }

    private Map<String, Object> userInfo(U u, boolean fresh) {
        return m("id", u.id, "dratetia_uid", u.account, "nick_name", u.nick, "avatar", u.avatar,
                "fortune_coin", String.valueOf(u.coins), "red_envelope_currency", String.valueOf(u.coupons), "source", "wechat",
                "status", String.valueOf(u.status), "phone", u.phone, "wallet", u.cash == 0 ? "0" : yuan(u.cash), "cash", yuan(u.cash),
                "user_type", "1", "inviter_id", u.inviter, "ban_reason", u.banReason,
                "today_contribute_coins", String.valueOf(contributed(u.id, today(), 0)),
                "total_contribute_coins", String.valueOf(u.totalContribution), "new_user", fresh ? "1" : "0",
                "ext", "", "create_time", String.valueOf(u.created / 1000), "update_time", String.valueOf(now() / 1000),
                "row_version", String.valueOf(u.rowVersion), "last_active_time", String.valueOf(u.lastActive / 1000),
                "coinRate", perUnit(COIN_RATE), "currencyRate", perUnit(CURRENCY_RATE), "newUserCoin", String.valueOf(NEW_USER_COINS),
                "isCoupons", u.coupons > 0 ? "1" : "0", "isNewUser", fresh ? "1" : "0");
    }

    private long contributed(String to, String day, int lvl) {
        long sum = 0;
        for (C c : contributions) {
            if (c.to.equals(to) && (day == null || c.day.equals(day)) && (lvl == 0 || c.lvl == lvl)) sum += c.amount;
        }
        return sum;
    }

    private List<U> invitees(String uid) {
        List<U> list = new ArrayList<>();
        for (U u : users.values()) if (u.inviter.equals(uid)) list.add(u);
        return list;
    }

    /** Pages a list by an offset "pos": {pos: next offset, more: "1"/"0", list}. */
    static Map<String, Object> page(List<?> all, Req r, int size) {
        int from = (int) Math.min(all.size(), Math.max(0, r.l("pos", 0)));
        int to = Math.min(all.size(), from + size);
        return m("pos", String.valueOf(to), "more", to < all.size() ? "1" : "0", "list", new ArrayList<>(all.subList(from, to)));
    }

    /** A withdrawal request of a user's (kind "coin", "cash", "coupon" or "invite"), as the withdraw routes record it. */
    public synchronized void withdraw(String uid, String kind, long fen) { withdraw(users.get(uid), kind, "wechat", fen, "提现"); }

    private W withdraw(U u, String kind, String channel, long fen, String desc) {
        W w = new W();
        w.id = String.valueOf(withdrawals.size() + 1); w.uid = u.id; w.kind = kind; w.channel = channel;
        w.fen = fen; w.desc = desc; w.ctime = now();
        withdrawals.add(w);
        inc(u, "withdraw");
        if (users.containsKey(u.inviter)) users.get(u.inviter).waitWithdraw += fen * INVITE_WITHDRAW_PERCENT / 100;
        message(u.id, "提现申请已提交", "你申请提现" + yuan(fen) + "元，预计10分钟内到账");
        return w;
    }

    /** No payment service exists: a withdrawal reads as paid ("3") once PAYOUT_MS has passed. */
    static String wStatus(W w) { return now() - w.ctime > PAYOUT_MS ? "3" : "1"; }

    private List<String> withdrawNews() {
        List<String> news = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0 && news.size() < 10; i--) {
            W w = withdrawals.get(i);
            news.add(users.get(w.uid).nick + " 成功提现" + yuan(w.fen) + "元");
        }
        return news;
    }

    private static byte[] png(String text, Color bg) throws IOException {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 14, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String notBase64(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = (byte) ~b[i];
        return Base64.getEncoder().encodeToString(b);
    }

    /** The config service's cipher: AES/CBC, the app's key zero-padded to 32 bytes, zero IV. */
    static String aes(String json) throws Exception {
        byte[] key = Arrays.copyOf("CONFIG_AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 32);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        passport();
        account();
        rewards();
        wallet();
        invites();
        activities();
        others();
    }

    private void passport() {
        on("passport", "POST", "api_v2/login_with_thirdparty", r -> {
            String code = r.s("code");
            if (code.isEmpty()) return fail(0, "授权失败", null);
            // WeChat's code carries its user's openid before a "." (wechat.WechatStandIn); a code without one stands for itself
            String openid = code.contains(".") ? code.substring(0, code.indexOf('.')) : code;
            String account = accounts.computeIfAbsent(openid, c -> String.valueOf(500000 + accounts.size()));
            S s = new S();
            s.account = account; s.expires = now() + 30L * 86400_000;
            String tok = token();
            sessions.put(tok, s);
            r.setCookies.add(COOKIE + "=" + tok + "; Path=/; Max-Age=2592000");
            return ok1(null);
        });
        on("passport", "GET", "api_v2/refresh_auth_cookie", r -> {
            S s = sessions.get(r.cookie(COOKIE));
            if (s == null || s.expires < now()) return fail(10001, "登录已失效", null);
            s.expires = now() + 30L * 86400_000;
            r.setCookies.add(COOKIE + "=" + r.cookie(COOKIE) + "; Path=/; Max-Age=2592000");
            return ok1(null);
        });
        on("passport", "POST", "api_v2/logout", r -> {
            sessions.remove(r.cookie(COOKIE));
            r.setCookies.add(COOKIE + "=; Path=/; Max-Age=0");
            return ok1(null);
        });
        on("msg_push", "POST", "user/bind", r -> {
            S s = sessions.get(r.cookie(COOKIE));
            pushTokens.put(r.s("device_token"), s == null ? "" : s.account);
            return ok1(null);
        });
        on("msg_push", "POST", "user/unbind", r -> {
            pushTokens.remove(r.s("device_token"));
            return ok1(null);
        });
        on("api", "POST", "analytics/event", r -> {
            analytics.merge(r.s("event"), 1, Integer::sum);
            return ok(null);
        });
        on("dratetia_https", "POST", "oauth/get_wechat_bind", r -> {
            Map<String, String> b = wechatBinds.get(me(r).id);
            return b == null ? m("code", 1, "msg", "未绑定", "message", "未绑定")
                    : ok1(m("uid", me(r).id, "oauthid", b.get("openid"), "unionid", b.get("unionid")));
        });
        on("dratetia_https", "POST", "oauth/bind_weixin", r -> {
            U u = me(r);
            if (r.s("openid").isEmpty()) return fail(0, "绑定失败", null);
            wechatBinds.put(u.id, new HashMap<>(Map.of("openid", r.s("openid"), "unionid", r.s("unionid"), "wxappid", r.s("wxappid"))));
            return ok1(null);
        });
    }

    private void account() {
        on("api", "POST", "user/login", r -> {
            S s = sessions.get(r.cookie(COOKIE));
            if (s == null || s.expires < now()) throw new Fail(10099, "请先登录");
            U u = byAccount.get(s.account);
            if (u != null && u.status == 1) throw new Fail(10098, u.banReason);
            boolean fresh = u == null || u.status == 2;
            if (fresh) {
                u = new U();
                u.id = String.valueOf(++nextUid); u.account = s.account; u.nick = "用户" + u.id;
                u.created = now(); u.bonusFrom = now();
                if (users.containsKey(r.s("inviter"))) {
                    u.inviter = r.s("inviter");
                    users.get(u.inviter).waitActive += INVITE_ACTIVE_FEN;
                }
                users.put(u.id, u);
                byAccount.put(s.account, u);
                message(u.id, "欢迎加入", "新人奖励" + NEW_USER_COINS + "金币已到账");
                reward(u, "user", NEW_USER_COINS, "新人奖励", true);
            }
            u.smdid = r.s("smdid");
            u.lastActive = now();
            return ok(userInfo(u, fresh));
        });
        on("api", "POST", "user/getUserInfo", r -> { me(r).smdid = r.s("smdid"); return ok(null); });
        on("api", "POST", "common/getInviter", r -> {
            S s = sessions.get(r.cookie(COOKIE));
            U u = s == null ? null : byAccount.get(s.account);
            return ok(m("uid", u == null ? "" : u.id, "new_user", u == null ? "1" : "0", "inviterId", u == null ? "" : u.inviter));
        });
        on("main", "GET", "User/getUserInfo", r -> ok(userInfo(me(r), false)));
        on("main", "GET", "User/updateUserInfo", r -> {
            U u = me(r);
            if (!r.s("nickName").isEmpty()) {
                if (r.s("nickName").length() > 16) throw new Fail(1, "昵称不能超过16个字");
                u.nick = r.s("nickName");
            }
            if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
            return ok(null);
        });
        on("main", "GET", "User/cancelAccount", r -> {
            me(r).status = 2;
            return ok(null);
        });
        on("main", "GET", "Common/sendCaptcha", r -> {
            me(r);
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            if (now() - smsSent.getOrDefault(phone, 0L) < 60_000) throw new Fail(1, "发送太频繁，请稍后再试");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            sms.put(phone, code);
            smsSent.put(phone, now());
            System.out.println("[backend] SMS to " + phone + ": " + code);
            return ok(null);
        });
        on("main", "GET", "User/bindPhone", r -> {
            U u = me(r);
            String phone = r.s("phone");
            if (!r.s("captcha").equals(sms.get(phone)) || r.s("captcha").isEmpty()) throw new Fail(1, "验证码错误");
            for (U o : users.values()) {
                if (o != u && o.status != 2 && o.phone.equals(phone)) throw new Fail(1, "该手机号已绑定其他账号");
            }
            sms.remove(phone);
            u.phone = phone;
            return ok(null);
        });
        on("main", "GET", "User/messageList", r -> {
            U u = me(r);
            // the app sends back the pos object it got, as JSON
            if (r.s("pos").startsWith("{")) r.p.put("pos", JsonParser.parseString(r.s("pos")).getAsJsonObject().get("commonPos").getAsString());
            List<Object> list = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Msg g = messages.get(i);
                if (g.uid.isEmpty() || g.uid.equals(u.id)) {
                    list.add(m("title", g.title, "sub_title", "", "content", g.content, "link", g.link, "ext", "",
                            "create_time", date(g.ctime), "update_time", String.valueOf(g.ctime / 1000), "msgType", g.type));
                }
            }
            Map<String, Object> pg = page(list, r, 20);
            u.times.put("readMessages", now());
            pg.put("pos", m("commonPos", pg.get("pos"), "userPos", pg.get("pos"), "commonMore", pg.get("more"), "userMore", pg.get("more")));
            return ok(pg);
        });
        on("main", "GET", "User/personalCenter", r -> {
            U u = me(r);
            long read = u.times.getOrDefault("readMessages", 0L), unread = 0, prizesOpen = 0, tasks = 0;
            for (Msg g : messages) if ((g.uid.isEmpty() || g.uid.equals(u.id)) && g.ctime > read) unread++;
            for (Part p : userParts(u)) if (!p.prize.isEmpty() && !prizes.get(p.prize).claimed) prizesOpen++;
            for (String[] t : TASKS) if (taskStatus(u, t).equals("1")) tasks++;
            Map<String, Object> zero = m("activity", 0, "notification", 0, "text", "");
            return ok(m("mine", m("activity", prizesOpen, "notification", unread, "text", ""), "index", zero,
                    "activity", zero, "find", zero, "debris", zero, "signTask", m("activity", tasks, "notification", 0, "text", "")));
        });
        on("main", "GET", "log/list", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (int i = ledger.size() - 1; i >= 0; i--) {
                Entry e = ledger.get(i);
                if (e.uid.equals(u.id)) {
                    list.add(m("ctime", String.valueOf(e.ctime / 1000), "desc", e.desc,
                            "amount", e.type.equals("2") ? yuan(e.amount) : String.valueOf(e.amount), "currency_type", e.type));
                }
            }
            return ok(page(list, r, 20));
        });
        on("photo_upload", "POST", "upload3.php", r -> {
            byte[] img = r.files.get("temp");
            if (img == null || img.length == 0) throw new Fail(1, "没有图片");
            String name = token() + ".jpg";
            uploads.put(name, img);
            return ok(m("temp", name, "url", url("images") + name));
        });
        on("file_upload", "POST", "upload", r -> {
            byte[] f = r.files.values().stream().findFirst().orElse(null);
            if (f == null) throw new Fail(1, "没有文件");
            String name = token();
            uploads.put(name, f);
            return ok(m("file", url("images") + name));
        });
        routes.put("images * *", r -> {
            byte[] b = uploads.get(r.path);
            if (b == null) throw new Fail(404, "not found");
            r.type = "image/jpeg";
            return b;
        });
        // The invite page: its script asks the app's bridge for the login state, then shares the
        // page (menu, and QQ at once), saves the poster and downloads the partner game.
        Route invite = r -> {
            String img = url("advert") + "ad/img?key=invite", apk = url("h5") + "game.apk", self = "https://" + host("h5") + "/invite";
            String share = gson.toJson(m("callbackId", "onShare", "defaultMessage",
                    m("title", "邀请好友赚金币", "desc", "好友注册你得5000金币", "link", self, "imgUrl", img)));
            r.type = "text/html; charset=utf-8";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body>\n"
                    + "<img src=\"" + img + "\">\n<script>\nfunction call(u) { location.href = u; }\n"
                    + "call('dratetiaJSBridge://openApi/isLogin?userIsLoginCallBack=onLogin#1');\n"
                    + "prompt('__CL__JSBridge__doShare|" + share + "');\n"
                    + "prompt('__CL__JSBridge__doShare|" + share.replace("onShare", "onQq").replaceFirst("\\{", "{\"channel\":\"qq\",") + "');\n"
                    + "call('dratetiaJSBridge://data/savePic?pic=" + java.net.URLEncoder.encode(img, StandardCharsets.UTF_8) + "&saveCallBackName=onSave#3');\n"
                    + "call('dratetiaJSBridge://openApi/downloadAndInstallApp?url=" + java.net.URLEncoder.encode(apk, StandardCharsets.UTF_8)
                    + "&packageName=com.example.game&downloadCallback=onDownload#4');\n</script></body></html>";
        };
        on("h5", "GET", "invite", invite);
        on("link", "GET", "invite", invite);  // the invite card's 邀请好友 link
        on("h5", "GET", "game.apk", r -> {
            r.type = "application/vnd.android.package-archive";
            return "PK game".getBytes(StandardCharsets.UTF_8);
        });
    }

    private String taskStatus(U u, String[] t) {
        if (cnt(u, "task:" + t[0]) > 0) return "2";
        return cnt(u, t[2]) >= Integer.parseInt(t[3]) ? "1" : "0";
    }

    private Map<String, Object> signModel(U u, Map<String, Object> reward) {
        boolean signed = u.lastSign.equals(today());
        long streak = signed || u.lastSign.equals(LocalDate.now().minusDays(1).toString()) ? u.signedNum : 0;
        Map<String, Object> s = m("typeList", Arrays.asList(SIGN_BOXES), "signedNum", String.valueOf(streak), "todaySigned", signed ? "1" : "0",
                "nextSignNum", String.valueOf(SIGN_COINS[(int) (streak % 7)]), "more", "", "more_status", "",
                "reward", rewardModel("1", 0));
        if (reward != null) s.putAll(m("more", reward.get("more"), "more_status", reward.get("more_status"), "reward", reward.get("reward")));
        return s;
    }

    private long bonusSeconds(U u) {
        long t = now();
        long overlap = Math.max(0, Math.min(t, u.speedUntil) - Math.max(u.bonusFrom, u.speedStart));
        return Math.min(BONUS_CAP_SECONDS, (t - u.bonusFrom + overlap) / 1000);
    }

    private Map<String, Object> floatReceive(Req r, long multiplier) {
        U u = me(r);
        String index = r.s("index");
        if (!index.matches("[123]")) throw new Fail(1, "无效的入口");
        if (cnt(u, "float:" + index) >= FLOAT_LIMIT) throw new Fail(1, "今日次数已用完");
        inc(u, "float:" + index);
        return ok(reward(u, "float:" + index, FLOAT_COINS * multiplier, "悬浮奖励", multiplier == 1));
    }

    private void rewards() {
        on("main", "GET", "sign/info", r -> ok(signModel(me(r), null)));
        on("main", "GET", "sign/sign", r -> {
            U u = me(r);
            if (u.lastSign.equals(today())) throw new Fail(1, "今日已签到");
            u.signedNum = u.lastSign.equals(LocalDate.now().minusDays(1).toString()) ? u.signedNum + 1 : 1;
            u.lastSign = today();
            inc(u, "sign");
            return ok(signModel(u, reward(u, "sign", SIGN_COINS[(int) ((u.signedNum - 1) % 7)], "签到奖励", true)));
        });
        on("main", "POST", "Sign/more", r -> doubled(r, "sign"));
        on("main", "GET", "Sign/taskList", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (String[] t : TASKS) {
                int progress = Math.min(cnt(u, t[2]), Integer.parseInt(t[3]));
                list.add(m("id", t[0], "uid", u.id, "task_id", t[0], "reward_type", "1", "reward_num", t[4], "reward_multiple", "2",
                        "status", taskStatus(u, t), "ext", "", "create_time", "", "update_time", "", "current_progress", String.valueOf(progress),
                        "target", t[3], "actual_num", String.valueOf(progress), "title", t[1], "sub_title", "+" + t[4] + "金币",
                        "link", "", "sort", t[0], "icon", "", "task_type", t[2], "progress", progress + "/" + t[3]));
            }
            return ok(m("list", list));
        });
        on("main", "GET", "sign/finishTask", r -> {
            U u = me(r);
            for (String[] t : TASKS) {
                if (!t[0].equals(r.s("taskId"))) continue;
                if (!taskStatus(u, t).equals("1")) throw new Fail(1, "任务未完成或已领取");
                inc(u, "task:" + t[0]);
                return ok(reward(u, "task:" + t[0], Long.parseLong(t[4]), "任务奖励：" + t[1], true));
            }
            throw new Fail(1, "任务不存在");
        });
        on("main", "POST", "sign/finishTask", r -> doubled(r, "task:" + r.s("taskId")));
        on("main", "GET", "Bonus/receive", r -> {
            U u = me(r);
            long coins = bonusSeconds(u) / BONUS_SECONDS_PER_COIN;
            if (coins < 1) throw new Fail(1, "分红还在累积中");
            u.bonusFrom = now();
            inc(u, "bonus");
            return ok(reward(u, "bonus", coins, "按时分红", true));
        });
        on("main", "POST", "Bonus/more", r -> doubled(r, "bonus"));
        on("main", "GET", "Bonus/speedUpStatus", r -> {
            U u = me(r);
            long left = Math.max(0, (u.speedUntil - now()) / 1000);
            String status = left > 0 ? "1" : cnt(u, "speed") >= SPEED_LIMIT ? "2" : "0";
            // speedUpTime: what is left of a running speed-up; speedTimeExpire: what one gives; speeds: how many are left today
            return ok(m("status", status, "speedUpTime", String.valueOf(left), "speeds", String.valueOf(SPEED_LIMIT - cnt(u, "speed")),
                    "speedTimeExpire", String.valueOf(SPEED_SECONDS)));
        });
        on("main", "GET", "Bonus/speedUpButton", r -> {
            U u = me(r);
            if (u.speedUntil > now()) throw new Fail(1, "正在加速中");
            if (cnt(u, "speed") >= SPEED_LIMIT) throw new Fail(1, "今日加速次数已用完");
            inc(u, "speed");
            u.speedStart = now();
            u.speedUntil = now() + SPEED_SECONDS * 1000;
            return ok(null);
        });
        on("main", "GET", "BonusBox/receive", r -> {
            U u = me(r);
            long id = r.l("id", 0);
            if (id < 1 || id > 4) throw new Fail(1, "宝箱不存在");
            if (cnt(u, "box:" + id) > 0) throw new Fail(1, "宝箱已开启");
            inc(u, "box:" + id);
            return ok(reward(u, "box:" + id, 20 + rnd.nextInt(61), "宝箱奖励", true));
        });
        on("main", "POST", "BonusBox/more", r -> doubled(r, "box:" + r.s("id")));
        on("main", "GET", "video/info", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>(), rewards = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(m("posId", String.valueOf(i), "name", "视频宝箱" + i, "countdown", videoCountdown(u, String.valueOf(i)), "showType", "1", "adId", ""));
                rewards.add(rewardModel("1", VIDEO_COINS));
            }
            return ok(m("list", list, "reward", rewards));
        });
        on("main", "GET", "Video/receive", r -> {
            U u = me(r);
            String id = r.s("id");
            if (!id.matches("[123]")) throw new Fail(1, "宝箱不存在");
            if (videoCountdown(u, id) > 0) throw new Fail(1, "冷却中，请稍后再来");
            u.times.put("video:" + id, now());
            inc(u, "video");
            return ok(reward(u, "video:" + id, VIDEO_COINS, "视频奖励", true));
        });
        on("main", "POST", "Video/more", r -> doubled(r, "video:" + r.s("id")));
        on("main", "GET", "OpenApp/receive", r -> {
            U u = me(r);
            String id = r.s("id");
            if (Arrays.stream(OPEN_APPS).noneMatch(a -> a[0].equals(id))) throw new Fail(1, "任务不存在");
            if (cnt(u, "openapp:" + id) > 0) throw new Fail(1, "今日已领取");
            inc(u, "openapp:" + id);
            return ok(reward(u, "openapp:" + id, OPEN_APP_COINS, "打开应用奖励", true));
        });
        on("main", "POST", "OpenApp/more", r -> doubled(r, "openapp:" + r.s("id")));
        on("main", "POST", "User/more", r -> doubled(r, "user"));
        on("main", "POST", "FloatIcon/receive", r -> {
            U u = me(r);
            String kind = "float:" + r.s("index");
            return u.tickets.containsKey(kind) && u.tickets.get(kind).equals(r.s("more_status")) ? doubled(r, kind) : floatReceive(r, 1);
        });
        on("main", "POST", "FloatIcon/receive_new", r -> floatReceive(r, r.s("data_n").isEmpty() ? 1 : Math.max(1, r.l("more", 1))));
        on("main", "GET", "Index/index_new", r -> {
            U u = me(r);
            List<Object> conf = new ArrayList<>();
            for (String i : new String[]{"1", "2", "3"}) {
                conf.add(m("type", String.valueOf(9 + Integer.parseInt(i)), "remain", String.valueOf(FLOAT_LIMIT - cnt(u, "float:" + i)), "index", i, "more", "2"));
            }
            return ok(m("aibuduo_floatIconConf", conf));
        });
        on("main", "GET", "Index/index", r -> {
            // signed out (the app loads the home tab before login) it shows what a new user gets
            U u = sessions.containsKey(r.cookie(COOKIE)) ? me(r) : null;
            if (u != null) inc(u, "open");
            List<Object> boxes = new ArrayList<>(), flow = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                boxes.add(m("id", String.valueOf(i), "status", u != null && cnt(u, "box:" + i) > 0 ? "1" : "0", "text", "宝箱" + i, "adId", ""));
            }
            for (String[] a : OPEN_APPS) {
                // "3" the app claims (OpenApp/receive); "1" only logs the tap, once claimed today
                flow.add(m("index", a[0], "pos", a[0], "id", a[0], "adId", "", "amount", String.valueOf(OPEN_APP_COINS),
                        "type", u != null && cnt(u, "openapp:" + a[0]) > 0 ? "1" : "3", "icon", "", "url", a[2], "text", a[1], "time", "", "rate", "", "style", "1", "posid", ""));
            }
            long secs = u == null ? 0 : bonusSeconds(u);
            return ok(m("bonus_box", boxes, "flow_operation", flow,
                    "bonus", m("amount", secs / BONUS_SECONDS_PER_COIN, "total_time", BONUS_CAP_SECONDS, "time", secs, "adId", ""),
                    "login_reward", m("amount", String.valueOf(NEW_USER_COINS)), "message", withdrawNews(),
                    "config", m("thirdParty", new ArrayList<>(), "tuia", new ArrayList<>())));
        });
        on("main", "GET", "index/lock_index", r -> {
            U u = me(r);
            long secs = bonusSeconds(u), left = BONUS_CAP_SECONDS - secs, fast = Math.max(0, u.speedUntil - now()) / 1000;
            // time: the seconds until the round is full (twice as fast while a speed-up runs)
            return ok(m("bonus", m("amount", secs / BONUS_SECONDS_PER_COIN, "total_time", BONUS_CAP_SECONDS,
                    "time", left <= 2 * fast ? (left + 1) / 2 : left - fast)));
        });
        on("main", "GET", "level/info", r -> ok(levelInfo(me(r))));
        on("main", "GET", "level/upgrade", r -> {
            U u = me(r);
            long need = 1000L * u.level;
            if (u.collect < need) throw new Fail(1, "经验不足，还差" + (need - u.collect));
            u.collect -= need;
            u.level++;
            credit(u, "1", 100L * u.level, "升级奖励");
            message(u.id, "等级提升", "恭喜升到" + u.level + "级");
            Map<String, Object> info = levelInfo(u);
            info.put("coinReward", String.valueOf(100L * u.level));  // what this upgrade paid
            return ok(info);
        });
        on("main", "GET", "reward/receive", r -> {
            U u = me(r);
            Prize last = null;
            for (String id : r.s("ids").split(",")) {
                Prize p = prizes.get(id.trim());
                if (p == null || !p.uid.equals(u.id)) continue;
                // the app reads 10035 here as a prize claimed before
                if (p.claimed) throw new Fail(10035, "奖励已领取");
                p.claimed = true;
                credit(u, "1", p.coins, "活动奖励：" + p.name);
                last = p;
            }
            if (r.s("ids").isEmpty() && u.waitActive + u.waitWithdraw > 0) {
                // no ids: the invite card's claim of what invited friends brought in (type carries the amount shown)
                long fen = u.waitActive + u.waitWithdraw;
                u.waitActive = u.waitWithdraw = 0;
                credit(u, "2", fen, "邀请奖励");
                return ok(m("reward_id", "", "reward_level", "", "reward_name", "邀请奖励" + yuan(fen) + "元"));
            }
            if (last == null) throw new Fail(1, "没有可领取的奖励");
            return ok(m("reward_id", last.id, "reward_level", "1", "reward_name", last.name + " " + last.coins + "金币"));
        });
        on("api", "POST", "prizeWheel/index", r -> ok(m("remainTimes", String.valueOf(WHEEL_LIMIT - cnt(me(r), "wheel")))));
        on("api", "POST", "prizeWheel/draw", r -> {
            U u = me(r);
            if (cnt(u, "wheel") >= WHEEL_LIMIT) throw new Fail(1, "今日抽奖次数已用完");
            inc(u, "wheel");
            int slot = rnd.nextInt(8);
            long amount = currency(5 + slot * 5);
            credit(u, "3", amount, "幸运转盘");
            return ok(m("type", "3", "inner_circle", String.valueOf(slot), "amount", String.valueOf(amount), "outer_circle", String.valueOf(slot), "save_amount", "0"));
        });
        on("api", "POST", "RedEnvelopeCoupons/prif", r -> {
            U u = me(r);
            String prif = token();
            u.tickets.put("prif", prif);
            return ok(m("prif", prif));
        });
        on("api", "POST", "video/commonPre", r -> {
            U u = me(r);
            long wait = VIDEO_GAP_MS - (now() - u.lastCpc);
            if (wait > 0) return ok(m("cp", "0", "countdown", (int) (wait / 1000) + 1, "cpType", 1, "cpTxt", "", "cpc", ""));
            if (u.risky) return ok(m("cp", "1", "countdown", 0, "cpType", 2, "cpTxt", "请完成验证", "cpc", ""));
            if (u.videosSinceCaptcha >= CAPTCHA_EVERY) {
                String[] c = captchas.remove(r.s("apiTicket"));
                boolean right = c != null && c[0].equals(r.s("captcha")) && c[1].equals(r.s("imageCode"));
                if (!right) {
                    String txt = r.s("apiTicket").isEmpty() ? "请完成验证" : "验证码错误";
                    return ok(m("cp", "1", "countdown", 0, "cpType", 1, "cpTxt", txt, "cpc", ""));
                }
                u.videosSinceCaptcha = 0;
            }
            u.videosSinceCaptcha++;
            u.lastCpc = now();
            String cpc = token();
            cpcs.put(cpc, true);
            return ok(m("cp", "0", "countdown", 0, "cpType", 1, "cpTxt", "", "cpc", cpc));
        });
        on("api", "POST", "common/getVerifyCode", r -> {
            me(r);
            String ticket = token();
            captchas.put(ticket, new String[]{String.format("%04d", rnd.nextInt(10000)), token().substring(0, 16)});
            return ok(m("api_ticket", ticket, "url", url("api") + "captcha/image?t=" + ticket));
        });
        on("api", "GET", "captcha/image", r -> {
            String[] c = captchas.get(r.s("t"));
            if (c == null) throw new Fail(404, "no captcha");
            r.setCookies.add("PHPSESSID=" + c[1] + "; Path=/");
            r.type = "image/png";
            return png(c[0], Color.WHITE);
        });
    }

    private long videoCountdown(U u, String id) {
        return Math.max(0, (u.times.getOrDefault("video:" + id, 0L) + VIDEO_COOLDOWN_MS - now()) / 1000);
    }

    private Map<String, Object> levelInfo(U u) {
        return m("level", String.valueOf(u.level), "collect", String.valueOf(u.collect), "upgrade", String.valueOf(1000L * u.level),
                "prizeShowType", "1", "coinReward", String.valueOf(100L * (u.level + 1)));
    }

    /** The coin withdraw option for an id, or for an amount in yuan (daily withdraw); {id, fen, level, vouchers, once}. */
    private long[] coinOption(Req r) {
        if (r.l("daily", 0) == 1) return new long[]{0, DAILY_FEN, 1, 0, 0};
        for (long[] o : COIN_OPTIONS) {
            if (String.valueOf(o[0]).equals(r.s("id")) || (r.s("id").isEmpty() && yuan(o[1]).equals(yuan(Math.round(parse(r.s("amount")) * 100))))) return o;
        }
        throw new Fail(1, "提现金额不存在");
    }

    static double parse(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return -1; }
    }

    static long coinsFor(long[] o) { return o[0] == 0 ? DAILY_COINS : o[1] * COIN_RATE / 100; }

    /** Why a coin withdraw cannot go ahead now, or "" when it can. */
    private String coinBlock(U u, long[] o) {
        if (o[0] == 0 && cnt(u, "daily") > 0) return "今日已提现，明天再来";
        if (o[4] == 1 && u.times.containsKey("once:" + o[0])) return "新人专享仅可提现一次";
        if (u.level < o[2]) return "等级达到" + o[2] + "级才可提现";
        if (u.vouchers < o[3]) return "需要" + o[3] + "张提现券";
        if (u.coins < coinsFor(o)) return "金币不足";
        return "";
    }

    private Map<String, Object> coinWithdraw(Req r) {
        U u = me(r);
        needPhone(u);
        long[] o = coinOption(r);
        String block = coinBlock(u, o);
        if (!block.isEmpty()) throw new Fail(1, block, m("real_name", "0", "text", block));
        if (!r.s("name").isEmpty()) u.realName = r.s("name");
        if (o[1] >= 500 && u.realName.isEmpty()) throw new Fail(1, "请填写真实姓名", m("real_name", "1", "text", "请填写真实姓名"));
        credit(u, "1", -coinsFor(o), "提现" + yuan(o[1]) + "元");
        u.vouchers -= o[3];
        if (o[0] == 0) inc(u, "daily");
        if (o[4] == 1) u.times.put("once:" + o[0], now());
        withdraw(u, "coin", r.s("type").isEmpty() ? "wechat" : r.s("type"), o[1], "金币提现");
        return ok(m("title", "提现申请已提交", "content", "预计10分钟内到账", "html", "<p>提现" + yuan(o[1]) + "元申请已提交，预计10分钟内到账</p>"));
    }

    private void wallet() {
        on("main", "GET", "wallet/coinconfig", r -> {
            U u = me(r);
            List<Object> options = new ArrayList<>();
            for (long[] o : COIN_OPTIONS) {
                options.add(m("id", String.valueOf(o[0]), "amount", yuan(o[1]), "requireCoin", String.valueOf(coinsFor(o)),
                        "requireLevel", String.valueOf(o[2]), "isValid", coinBlock(u, o).isEmpty() ? "1" : "0",
                        "tag", m("text", o[4] == 1 ? "新人专享" : "", "bgColor", "#FF5A3C", "textColor", "#FFFFFF"),
                        "content_new", o[3] > 0 ? "需" + o[3] + "张提现券" : "", "coupons_num", String.valueOf(o[3])));
            }
            int got = cnt(u, "voucher");
            return ok(m("list", List.of(m("name", "微信", "type", "wechat", "status", "1", "enable", "1", "amountList", options),
                            m("name", "京东金融", "type", "jdFiance", "status", "1", "enable", "1", "amountList", new ArrayList<>())),
                    "coupons", m("progress", String.valueOf(got * 100.0 / VOUCHER_MAX), "maxNum", String.valueOf(VOUCHER_MAX),
                            "getNum", String.valueOf(got), "currentNum", String.valueOf(u.vouchers))));
        });
        on("main", "POST", "wallet/accelerate", r -> {
            U u = me(r);
            if (cnt(u, "voucher") >= VOUCHER_MAX) throw new Fail(1, "今日提现券已领完");
            inc(u, "voucher");
            u.vouchers++;
            return ok(String.valueOf(u.vouchers));
        });
        on("main", "POST", "wallet/coinWithdrawCheck", r -> {
            U u = me(r);
            needPhone(u);
            long[] o = coinOption(r);
            String block = coinBlock(u, o);
            // the coin page shows a refusal's text in its dialog; the daily path shows the message when there is no text
            if (!block.isEmpty()) throw new Fail(1, block, o[0] == 0 ? null : m("real_name", "0", "text", block));
            return ok(m("real_name", o[1] >= 500 && u.realName.isEmpty() ? "1" : "0", "text", ""));
        });
        on("main", "POST", "wallet/coinwithdraw", this::coinWithdraw);
        on("main", "GET", "wallet/dailyWithdrawInfo", r -> {
            U u = me(r);
            return ok(m("status", cnt(u, "daily") > 0 ? 1 : 0, "amount", yuan(DAILY_FEN), "real_amount", DAILY_FEN / 100.0,
                    "coin", DAILY_COINS, "userCoin", u.coins, "requireCoin", DAILY_COINS, "wheelRemain", WHEEL_LIMIT - cnt(u, "wheel")));
        });
        on("main", "GET", "wallet/jdFianceWithdraw", r -> { me(r); return ok(null); });
        on("main", "GET", "wallet/config", r -> {
            me(r);
            List<Object> amounts = new ArrayList<>();
            for (int i = 0; i < CASH_OPTIONS.length; i++) amounts.add(m("id", String.valueOf(i + 1), "amount", yuan(CASH_OPTIONS[i])));
            return ok(m("list", List.of(m("name", "微信", "type", "wechat", "enable", "1", "amountList", amounts))));
        });
        on("main", "POST", "wallet/withdraw", r -> {
            U u = me(r);
            needPhone(u);
            int i = (int) r.l("id", 0) - 1;
            if (i < 0 || i >= CASH_OPTIONS.length) throw new Fail(1, "提现金额不存在");
            if (u.cash < CASH_OPTIONS[i]) throw new Fail(1, "余额不足");
            if (!r.s("name").isEmpty()) u.realName = r.s("name");
            credit(u, "2", -CASH_OPTIONS[i], "余额提现");
            withdraw(u, "cash", r.s("type"), CASH_OPTIONS[i], "余额提现");
            return ok(m("title", "提现申请已提交", "content", "预计10分钟内到账", "html", "<p>提现" + yuan(CASH_OPTIONS[i]) + "元申请已提交</p>"));
        });
        on("main", "GET", "wallet/withdrawlog", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) {
                W w = withdrawals.get(i);
                if (w.uid.equals(u.id) && !w.kind.equals("coupon") && (r.s("status").matches("0?") || r.s("status").equals(wStatus(w)))) {
                    list.add(m("id", w.id, "status", wStatus(w), "desc", wStatus(w).equals("3") ? "已到账" : "审核中",
                            "amount", yuan(w.fen), "ctime", String.valueOf(w.ctime / 1000)));
                }
            }
            return ok(page(list, r, 20));
        });
        on("api", "POST", "RECouponsWallet/homePage", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (long[] o : COUPON_OPTIONS) {
                long remain = o[2] - cnt(u, "coupon:" + o[0]);
                list.add(m("index", String.valueOf(o[0]), "cash_num", yuan(o[1]), "day_times", String.valueOf(o[2]), "pos", String.valueOf(o[0]),
                        "withdraw_all", "0", "remain_times", String.valueOf(remain), "tips", "每日" + o[2] + "次", "total_times", String.valueOf(o[2])));
            }
            return ok(m("coupons", String.valueOf(u.coupons), "canWithdrawNum", cash(u.coupons, CURRENCY_RATE), "list", list));
        });
        on("api", "POST", "RECouponsWallet/withdraw", r -> {
            U u = me(r);
            needPhone(u);
            for (long[] o : COUPON_OPTIONS) {
                if (!String.valueOf(o[0]).equals(r.s("cashIndex"))) continue;
                if (cnt(u, "coupon:" + o[0]) >= o[2]) throw new Fail(1, "今日次数已用完");
                if (u.coupons < currency(o[1])) throw new Fail(1, "红包币不足");
                inc(u, "coupon:" + o[0]);
                credit(u, "3", -currency(o[1]), "红包币提现");
                withdraw(u, "coupon", "wechat", o[1], "红包币提现");
                return ok(m("msg", "提现" + yuan(o[1]) + "元申请已提交"));
            }
            throw new Fail(1, "提现金额不存在");
        });
        on("api", "POST", "wallet/withdrawRecord", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) {
                W w = withdrawals.get(i);
                if (!w.uid.equals(u.id) || !w.kind.equals("coupon")) continue;
                String paid = wStatus(w).equals("3") ? String.valueOf((w.ctime + PAYOUT_MS) / 1000) : "";
                list.add(m("amount", yuan(w.fen), "status", wStatus(w).equals("3") ? "已到账" : "审核中", "channel", "微信",
                        "applyTime", String.valueOf(w.ctime / 1000), "accountTime", paid));
            }
            Map<String, Object> pg = page(list, r, 20);
            return ok(m("list", pg.get("list"), "pos", pg.get("more").equals("1") ? pg.get("pos") : "", "hasMore", pg.get("more").equals("1")));
        });
    }

    private void invites() {
        on("api", "POST", "InviteAct/homePage", r -> {
            U u = me(r);
            List<Map<String, Object>> top = new ArrayList<>();
            for (U t : invitees(u.id)) {
                long c = 0;
                for (C x : contributions) if (x.to.equals(u.id) && x.from.equals(t.id)) c += x.amount;
                top.add(m("contribute", String.valueOf(c), "nickName", t.nick, "avatar", t.avatar, "cash", yuan(c * 100 / COIN_RATE), "tips", ""));
            }
            top.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("contribute")), Long.parseLong((String) a.get("contribute"))));
            List<Object> cash = new ArrayList<>(), barrage = new ArrayList<>();
            for (long[] o : INVITE_OPTIONS) {
                cash.add(m("index", String.valueOf(o[0]), "cash_num", yuan(o[1]), "day_times", "1", "pos", String.valueOf(o[0]),
                        "remain_times", String.valueOf(1 - cnt(u, "invite:" + o[0])), "need_contribute", String.valueOf(o[2]),
                        "user_contribute", String.valueOf(u.contribution)));
            }
            for (String s : withdrawNews()) barrage.add(m("text", s));
            return ok(m("topContributor", top.subList(0, Math.min(10, top.size())), "cashList", cash,
                    "contribution", String.valueOf(u.contribution), "barrage", barrage));
        });
        on("api", "POST", "InviteAct/withdraw", r -> {
            U u = me(r);
            needPhone(u);
            for (long[] o : INVITE_OPTIONS) {
                if (!String.valueOf(o[0]).equals(r.s("cashIndex"))) continue;
                if (cnt(u, "invite:" + o[0]) > 0) throw new Fail(1, "今日已提现");
                if (u.contribution < o[2]) throw new Fail(1, "贡献值不足");
                inc(u, "invite:" + o[0]);
                u.contribution -= o[2];
                withdraw(u, "invite", "wechat", o[1], "邀请提现");
                return ok(m("msg", "提现" + yuan(o[1]) + "元申请已提交"));
            }
            throw new Fail(1, "提现金额不存在");
        });
        on("api", "POST", "InviteAct/stContribute", r -> {
            U u = me(r);
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String d = LocalDate.now().minusDays(i).toString();
                days.add(m("day", d, "tdNum", String.valueOf(fans(u.id, d, 1)), "tdContribute", String.valueOf(contributed(u.id, d, 1)),
                        "tsContribute", String.valueOf(contributed(u.id, d, 2))));
            }
            return ok(m("tdNum", String.valueOf(fans(u.id, null, 1)), "tsNum", String.valueOf(fans(u.id, null, 2)),
                    "tdContribute", String.valueOf(contributed(u.id, null, 1)), "tsContribute", String.valueOf(contributed(u.id, null, 2)), "list", days));
        });
        on("api", "POST", "InviteAct/tdtsDayContributeDetail", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (C c : contributions) {
                if (c.to.equals(u.id) && c.day.equals(r.s("day"))) {
                    list.add(m("td_nick_name", users.get(c.from).nick, "td_avatar", users.get(c.from).avatar, "amount", String.valueOf(c.amount), "day", c.day));
                }
            }
            int limit = (int) Math.max(1, r.l("limit", 5)), pageNo = (int) Math.max(1, r.l("page", 1));
            int from = Math.min(list.size(), (pageNo - 1) * limit), to = Math.min(list.size(), from + limit);
            return ok(m("list", list.subList(from, to), "hasMore", to < list.size(), "pageCount", (list.size() + limit - 1) / limit));
        });
        Route friends = r -> {
            U u = me(r);
            List<U> fans = invitees(u.id);
            long todayNew = fans.stream().filter(f -> LocalDate.now().toString().equals(
                    java.time.Instant.ofEpochMilli(f.created).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString())).count();
            String wait = u.waitActive + u.waitWithdraw == 0 ? "0" : yuan(u.waitActive + u.waitWithdraw);
            return ok(m("friendNum", String.valueOf(fans.size()), "waitReceiveReward", m("withdraw", yuan(u.waitWithdraw), "active", yuan(u.waitActive), "total", wait),
                    "totalNum", String.valueOf(fans.size()), "todayIncreaseNum", String.valueOf(todayNew),
                    "totalMoney", yuan(u.totalContribution * 100 / COIN_RATE), "waitReceiveMoney", wait));
        };
        on("main", "GET", "User/inviteFriendsReward", friends);
        on("main", "GET", "User/friendsDetail", friends);
        on("main", "GET", "User/friendDetailList", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (U f : invitees(u.id)) {
                long total = 0, day = 0;
                for (C c : contributions) {
                    if (c.to.equals(u.id) && c.from.equals(f.id)) { total += c.amount; if (c.day.equals(today())) day += c.amount; }
                }
                list.add(m("avatar", f.avatar, "nickName", f.nick, "statusDesc", now() - f.lastActive < 86400_000 ? "今日活跃" : "未活跃",
                        "todayContributeMoney", yuan(day * 100 / COIN_RATE), "totalContributeMoney", yuan(total * 100 / COIN_RATE), "lastActiveTime", f.lastActive / 1000));
            }
            return ok(page(list, r, 20));
        });
    }

    private long fans(String uid, String day, int lvl) {
        return contributions.stream().filter(c -> c.to.equals(uid) && c.lvl == lvl && (day == null || c.day.equals(day)))
                .map(c -> c.from).distinct().count();
    }

    // ---------------------------------------------------------------- activities (a poker game a day)

    private static String actId(String base, long epochDay) { return base + "_" + epochDay; }

    private List<Part> userParts(U u) {
        List<Part> list = new ArrayList<>();
        for (Part p : parts.values()) if (p.uid.equals(u.id)) { resolve(p); list.add(p); }
        return list;
    }

    /** After its day a game is drawn: a hand with a pair or better wins the activity's coins. */
    private void resolve(Part p) {
        if (p.resolved || Long.parseLong(p.act.split("_")[1]) >= LocalDate.now().toEpochDay()) return;
        p.resolved = true;
        p.win = handRank(p.cards) > 0;
        if (p.win) {
            String[] a = activity(p.act.split("_")[0]);
            Prize z = new Prize();
            z.id = String.valueOf(prizes.size() + 1); z.uid = p.uid; z.name = a[1]; z.coins = Long.parseLong(a[2]);
            prizes.put(z.id, z);
            p.prize = z.id;
            message(p.uid, "中奖通知", "你在" + a[1] + "中获奖，快去领取" + a[2] + "金币");
        }
    }

    static String[] activity(String base) {
        for (String[] a : ACTIVITIES) if (a[0].equals(base)) return a;
        throw new Fail(1, "活动不存在");
    }

    /** 0 nothing, 1 pair, 2 two pairs or three of a kind, 3 better. cards: number, colour pairs. */
    static int handRank(int[] cards) {
        int[] n = new int[14];
        int best = 0, pairs = 0;
        for (int i = 0; i < 10; i += 2) n[cards[i]]++;
        for (int c : n) { if (c >= 2) pairs++; best = Math.max(best, c); }
        return best >= 4 ? 3 : best == 3 || pairs >= 2 ? 2 : pairs;
    }

    private Map<String, Object> playItem(U u, String base, long epochDay) {
        String[] a = activity(base);
        String id = actId(base, epochDay);
        Part p = parts.get(id + "|" + u.id);
        if (p != null) resolve(p);
        long players = parts.keySet().stream().filter(k -> k.startsWith(id + "|")).count();
        boolean open = epochDay >= LocalDate.now().toEpochDay();
        Prize z = p == null || p.prize.isEmpty() ? null : prizes.get(p.prize);
        return m("id", id, "base_id", base, "image", url("advert") + "ad/img?key=act" + base, "title", a[1], "subTitle", "凑出对子即可瓜分" + a[2] + "金币",
                "tags", new ArrayList<>(), "reward", rewardModel("1", Long.parseLong(a[2])), "unitPrice", m("type", "1", "money", "0"),
                "currentProgress", String.valueOf(players), "gameIcon", new ArrayList<>(), "period", "第" + LocalDate.ofEpochDay(epochDay).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "期",
                "pastRecordsUrl", "", "isPlay", p == null ? "0" : "1", "status", open ? "1" : "4",
                "joinUrl", open ? "https://" + host("h5") + "/poker?activityId=" + id + "&uid=" + u.id + "&sign=" + gameSign(u.id, id) : "",
                "isWin", p != null && p.win ? "1" : "0", "rewardTime", String.valueOf(LocalDate.ofEpochDay(epochDay + 1).toEpochDay() * 86400),
                "userReward", m("rewardStatus", z == null ? "" : z.claimed ? "2" : "1", "rewardIds", z == null ? "" : z.id,
                        "rewardType", "1", "rewardAmount", z == null ? "" : String.valueOf(z.coins), "rewardMore", ""));
    }

    /** A user's game of an earlier day with the given cards (number, colour pairs); it is drawn when next seen. */
    public synchronized void played(String uid, String base, int daysAgo, int... cards) {
        Part p = new Part();
        p.act = actId(activity(base)[0], LocalDate.now().toEpochDay() - daysAgo); p.uid = uid; p.cards = cards;
        parts.put(p.act + "|" + uid, p);
    }

    /** Signs the game page links of the lottery rows: a link names its user and game. */
    private final String gameSecret = token();

    private String gameSign(String uid, String id) { return hash(uid + "|" + id + "|" + gameSecret); }

    static final String[] POKER_TIPS = {"暂无对子，继续换牌", "已有对子，明日开奖", "牌型很好，明日开奖", "牌型极佳，明日开奖"};

    /** A user's game of today in an activity (id "<activity>_<epoch day>"); joining deals five cards. */
    private Part join(U u, String id) {
        String[] k = id.split("_");
        if (k.length != 2 || !k[1].equals(String.valueOf(LocalDate.now().toEpochDay()))) throw new Fail(1, "活动已结束");
        activity(k[0]);
        return parts.computeIfAbsent(id + "|" + u.id, key -> {
            Part p = new Part();
            p.act = id; p.uid = u.id;
            for (int i = 0; i < 10; i += 2) { p.cards[i] = 1 + rnd.nextInt(13); p.cards[i + 1] = 1 + rnd.nextInt(4); }
            return p;
        });
    }

    /** A hand as the app's poker models take it: {number, color} per card. */
    static List<Object> poker(Part p) {
        List<Object> poker = new ArrayList<>();
        for (int i = 0; i < 10; i += 2) poker.add(m("number", String.valueOf(p.cards[i]), "color", String.valueOf(p.cards[i + 1])));
        return poker;
    }

    private void activities() {
        on("main", "GET", "Activity/homePageList", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            // the user's games of earlier days with a prize to claim, then today's games
            for (Part p : userParts(u)) {
                if (!p.prize.isEmpty() && !prizes.get(p.prize).claimed) list.add(playItem(u, p.act.split("_")[0], Long.parseLong(p.act.split("_")[1])));
            }
            for (String[] a : ACTIVITIES) list.add(playItem(u, a[0], LocalDate.now().toEpochDay()));
            return ok(page(list, r, 20));
        });
        on("main", "GET", "Activity/pastList", r -> {
            U u = me(r);
            List<Object> list = new ArrayList<>();
            for (int d = 1; d <= 7; d++) list.add(playItem(u, activity(r.s("baseActivityId"))[0], LocalDate.now().toEpochDay() - d));
            return ok(page(list, r, 20));
        });
        on("main", "GET", "Activity/userParticipationList", r -> {
            U u = me(r);
            List<Object> all = new ArrayList<>(), won = new ArrayList<>(), lost = new ArrayList<>();
            for (Part p : userParts(u)) {
                String[] k = p.act.split("_");
                all.add(playItem(u, k[0], Long.parseLong(k[1])));
            }
            Map<String, Object> pg = page(all, r, 20);
            for (Object o : (List<?>) pg.get("list")) ("1".equals(((Map<?, ?>) o).get("isWin")) ? won : lost).add(o);
            return ok(m("pos", pg.get("pos"), "more", pg.get("more"), "noAwardLists", lost, "awardLists", won));
        });
        on("main", "GET", "Activity/config", r -> {
            List<Object> banners = new ArrayList<>(), winners = new ArrayList<>();
            for (String[] a : ACTIVITIES) banners.add(m("imgUrl", url("advert") + "ad/img?key=act" + a[0], "link", "https://" + host("h5") + "/banner?id=" + a[0]));
            for (Prize z : prizes.values()) winners.add(users.get(z.uid).nick + " 在" + z.name + "中获得" + z.coins + "金币");
            return ok(m("banner", banners, "winnerList", winners));
        });
        on("main", "POST", "Poker/changePoker", r -> {
            Part p = join(me(r), r.s("activityId"));
            if (!r.s("cardsIndex").isEmpty()) {
                boolean video = r.s("video").equals("1");
                if (video ? p.video <= 0 : p.exchange <= 0) throw new Fail(1, video ? "今日视频换牌次数已用完" : "换牌次数已用完");
                if (video) p.video--; else p.exchange--;
                for (String i : r.s("cardsIndex").split(",")) {
                    int c = Integer.parseInt(i.trim());
                    if (c < 0 || c > 4) throw new Fail(1, "牌的位置不对");
                    p.cards[2 * c] = 1 + rnd.nextInt(13);
                    p.cards[2 * c + 1] = 1 + rnd.nextInt(4);
                }
            }
            return ok(m("poker", poker(p), "exchange_num", p.exchange, "video_num", p.video,
                    "status", p.exchange == 0 && p.video == 0 ? "2" : "1", "video_id", "", "competition_tips", POKER_TIPS[handRank(p.cards)]));
        });
        // The game page that a lottery row's joinUrl opens (a link signed for its user): it joins the
        // user and shows the hand in the app's poker dialog through the JS bridge.
        on("h5", "GET", "poker", r -> {
            U u = users.get(r.s("uid"));
            if (u == null || u.status != 0 || !gameSign(u.id, r.s("activityId")).equals(r.s("sign"))) throw new Fail(10099, "请先登录");
            Part p = join(u, r.s("activityId"));
            String model = gson.toJson(m("activityId", p.act, "poker", poker(p), "isGet", "0", "number", String.valueOf(p.exchange + p.video),
                    "text", POKER_TIPS[handRank(p.cards)], "money", "免费", "video", p.exchange > 0 ? "0" : "1"));
            r.type = "text/html; charset=utf-8";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + activity(p.act.split("_")[0])[1] + "</title></head><body>\n"
                    + "<script>\nfunction call(u) { location.href = u; }\n"
                    + "call('dratetiaJSBridge://alert/poker?param=" + java.net.URLEncoder.encode(model, StandardCharsets.UTF_8) + "#1');\n</script></body></html>";
        });
    }

    // ---------------------------------------------------------------- the other hosts

    private void others() {
        on("api", "POST", "Dassp/qq", r -> {
            me(r);
            return ok(notBase64(gson.toJson(config.get("qq"))));
        });
        on("h5", "GET", "qqgroup", r -> {
            r.type = "text/html; charset=utf-8";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>加入QQ群</title></head><body>\n<p>QQ群号："
                    + config.get("qq").get("number") + "</p>\n<p>" + config.get("qq").get("bubble") + "</p></body></html>";
        });
        // the plain pages that the app's links name
        String about = "金币可兑换现金，每" + COIN_RATE + "金币兑换1元";
        on("short_link", "GET", "about", r -> html(r, "关于我们", about));
        on("link", "GET", "mine", r -> html(r, "关于我们", about));
        on("link", "GET", "rules", r -> html(r, "玩法规则", "签到：连续7天依次得" + Arrays.toString(SIGN_COINS).replaceAll("[\\[\\]]", "").replace(", ", "、") + "金币",
                "按时分红：每" + BONUS_SECONDS_PER_COIN + "秒1金币，最多累积" + BONUS_CAP_SECONDS / 3600 + "小时", "视频宝箱：每次" + VIDEO_COINS + "金币",
                "提现：" + COIN_RATE + "金币=1元"));
        Route agreement = r -> html(r, "服务协议", "使用本应用即表示你同意本协议。金币仅限本应用内兑换，不得转让。");
        Route privacy = r -> html(r, "隐私条款", "我们仅收集提供服务所需的设备信息和账号信息，不会出售你的个人信息。");
        on("link", "GET", "cmTF3Hck", agreement);
        on("link", "GET", "4mnF3Hc6", privacy);
        on("link", "GET", "agreement.html", agreement);  // the first-run consent dialog's 《用户协议》
        on("link", "GET", "privacy.html", privacy);      // and its 《隐私政策》
        on("h5", "GET", "banner", r -> {
            String[] a = activity(r.s("id"));
            String today = actId(a[0], LocalDate.now().toEpochDay());
            return html(r, a[1], "凑出对子即可瓜分" + a[2] + "金币", "今日已有" + parts.keySet().stream().filter(k -> k.startsWith(today + "|")).count()
                    + "人参与", "去活动页立即参与");
        });
        on("h5", "GET", "cancel-agreement", r -> html(r, "注销协议", "注销后，账号的金币、红包和提现记录将被清除，且无法找回。"));  // the account-deletion page's link
        on("api", "POST", "Dassp/serInf", r -> { reports.add(new String[]{"serInf", me(r).id, r.s("data_n")}); return ok(null); });
        on("defend", "POST", "dassp/twsc", r -> ok(m("conf", config.get("supervisor").get("conf"))));
        Route report = r -> {
            reports.add(new String[]{r.path, r.cookie(COOKIE), r.s("data_n").isEmpty() ? r.s("data") : r.s("data_n")});
            return ok("");
        };
        for (String p : new String[]{"common/tick", "dassp/spoediv", "Dassp/iarInfo", "common/tick2", "dassp/deinfo", "common/info"}) {
            on("defend", "POST", p, report);
        }
        on("bugly", "POST", "bugly/errorupload/v1", report);
        on("openapi", "GET", "OpenApi/auth", r -> {
            U u = me(r);
            String tok = grants.get(u.id + "|" + r.s("app_id"));
            if (tok != null) return m("code", 9000, "msg", "ok", "message", "ok", "data", openToken(u, r.s("app_id"), tok));
            return ok(m("logo", "", "name", r.s("app_id"), "tips", List.of("获取你的公开信息（昵称、头像）")));
        });
        on("openapi", "GET", "OpenApi/token", r -> {
            U u = me(r);
            String tok = grants.computeIfAbsent(u.id + "|" + r.s("app_id"), k -> token());
            return ok(openToken(u, r.s("app_id"), tok));
        });
        on("openapi", "GET", "OpenApi/openUid", r -> ok(m("unionUID", hash(me(r).id + "|" + r.s("app_id")))));
        on("advert", "GET", "msg/supplier/msgs", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            String device = r.s("adid");
            for (String zone : r.s("zoneIds").split(",")) {
                if (zone.trim().isEmpty()) continue;
                String key = "z" + zone.trim();
                int shown = adEvents.getOrDefault(today() + "|show|" + device + "|" + key, 0);
                if (shown >= 20) { data.put(zone, m("status", 1, "zoneid", zone, "message", "no fill")); continue; }
                String ev = url("advert") + "ad/event?key=" + key + "&adid=" + device + "&e=";
                data.put(zone, m("status", 0, "key", key, "type", "img", "imgType", 0, "name", "stand-in", "title", "本地广告",
                        "text", "广告位" + zone, "imgURL", url("advert") + "ad/img?key=" + key, "imgWidth", 120, "imgHeight", 48,
                        "iconImgURL", url("advert") + "ad/img?key=" + key, "openURL", url("advert") + "ad/img?key=" + key, "openURLType", "",
                        "showURL", ev + "show", "reportShowPercent", 50, "zoneid", zone, "message", "",
                        "supplierAdvert", m("clickUrls", List.of(ev + "click"))));
                List<Object> sdk = new ArrayList<>();
                for (Object[] src : adSources.getOrDefault(zone.trim(), List.of())) {
                    String sev = url("advert") + "ad/event?key=" + key + "-" + src[0] + "&adid=" + device + "&e=";
                    sdk.add(m("sdkId", src[0], "ext", gson.toJson(m("bidfloor", src[2])), "showURL", sev + "show",
                            "supplierAdvert", m("advertId", src[1], "clickUrls", List.of(sev + "click"))));
                }
                if (!sdk.isEmpty()) ((Map<String, Object>) data.get(zone)).put("sdkResponse2", sdk);
            }
            return m("code", 0, "msg", "ok", "message", "ok", "interval", 30, "oob", m("preload", new ArrayList<>(), "cookie", ""), "data", data);
        });
        on("statistic", "POST", "agent/event", r -> m("code", 0, "msg", "ok", "data", m("allConfig", slotIds, "profile", "1")));
        on("advert", "GET", "adapi/packages", r -> ok(m("wx", "com.tencent.mm", "alipay", "com.eg.android.AlipayGphone")));
        on("advert", "GET", "ad/event", r -> {
            adEvents.merge(today() + "|" + r.s("e") + "|" + r.s("adid") + "|" + r.s("key"), 1, Integer::sum);
            adEvents.merge(r.s("e") + "|" + r.s("key"), 1, Integer::sum);
            return ok(null);
        });
        on("advert", "GET", "ad/img", r -> { r.type = "image/png"; return png(r.s("key"), new Color(255, 200, 60)); });
        on("feedback", "GET", "feedBack/getCategories", r -> ok(FEEDBACK_CATEGORIES));
        on("feedback", "POST", "feedBack/submit", r -> {
            U u = me(r);
            if (r.s("content").isEmpty()) throw new Fail(1, "请填写反馈内容");
            feedbacks.add(m("id", String.valueOf(feedbacks.size() + 1), "uid", u.id, "type", 1, "category", r.s("category"), "subCategory", r.s("subCategory"),
                    "categoryDesc", feedbackCategory(r.s("category")), "subCategoryDesc", feedbackCategory(r.s("subCategory")),
                    "content", r.s("content"), "contactInfo", r.s("contactInfo"),
                    "imageUrl", r.s("imageUrl").isEmpty() ? List.of() : List.of(r.s("imageUrl").split(",")), "cTime", now() / 1000,
                    "reply", "", "isRead", "1"));
            return ok(null);
        });
        on("feedback", "GET", "feedBack/getList", r -> {
            U u = me(r);
            List<Object> mine = new ArrayList<>();
            for (int i = feedbacks.size() - 1; i >= 0; i--) if (feedbacks.get(i).get("uid").equals(u.id)) mine.add(feedbacks.get(i));
            int size = (int) Math.max(1, r.l("pageSize", 20)), pg = (int) Math.max(1, r.l("currentPage", 1));
            int from = Math.min(mine.size(), (pg - 1) * size), to = Math.min(mine.size(), from + size);
            return ok(mine.subList(from, to));
        });
        on("feedback", "GET", "feedBack/isReadCheck", r -> {
            U u = me(r);
            long unread = feedbacks.stream().filter(f -> f.get("uid").equals(u.id) && "0".equals(f.get("isRead"))).count();
            return ok(m("hasUnread", String.valueOf(unread > 0), "count", unread));
        });
        on("config", "GET", "app/config", r -> {
            Map<String, String> group = config.get(r.s("key"));
            if (group == null) return fail(0, "no such config", null);
            // the app keeps one update_time for all groups, so each group is sent whole
            return ok1(m("config", aes(gson.toJson(group)), "update_time", String.valueOf(configTime)));
        });
        on("aoc", "GET", "common/aocNew", r -> ok(notBase64(gson.toJson(config.getOrDefault("aoc_" + r.s("bundle"), Map.of())))));
        on("update", "GET", "app/update", r -> {
            Object[] rel = releases.get(r.s("packageName").isEmpty() ? r.s("pkg") : r.s("packageName"));
            boolean has = rel != null && (int) rel[0] > r.l("versionCode", Long.MAX_VALUE);
            return ok(m("hasUpdate", has, "forceUpgrade", has && (boolean) rel[3], "releaseLink", has ? rel[1] : "",
                    "promptContent", has ? rel[2] : "", "md5", has ? rel[4] : ""));
        });
    }

    /** A plain page: a title and its paragraphs. */
    static String html(Req r, String title, String... lines) {
        r.type = "text/html; charset=utf-8";
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n<h1>" + title + "</h1>\n");
        for (String l : lines) b.append("<p>").append(l).append("</p>\n");
        return b.append("</body></html>").toString();
    }

    /** Sets a remote config value (group "cladbandroid", "common", ...); clients see it on their next load. */
    public synchronized void setConfig(String group, String key, String value) {
        config.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(key, value);
        configTime = Math.max(configTime + 1, now() / 1000);
    }

    private Map<String, Object> openToken(U u, String app, String tok) {
        return m("access_token", tok, "unionUID", hash(u.id + "|" + app), "expires", String.valueOf(now() / 1000 + 7200));
    }

}
