// Stand-in for the Branonex analytics SDK (not served by any registry): posts each event as JSON
// to the analytics host setting, the system property "analytics.host" (default a server on this
// machine, http://127.0.0.1:18080), at <host>/analytics/event. Failures are dropped.
package cn.branonex.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AnalyticsAgent {

    public static String host = System.getProperty("analytics.host", "http://127.0.0.1:18080");

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private AnalyticsAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> values) {
        JSONObject body = new JSONObject();
        try {
            body.put("app", context == null ? "" : context.getPackageName());
            body.put("event", eventId);
            body.put("values", new JSONObject(values == null ? Map.of() : values));
            body.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            return;
        }
        SENDER.execute(() -> post(body.toString()));
    }

    public static void onResume(Context context) {
        onEvent(context, "_page_start", Map.of("page", context.getClass().getName()));
    }

    public static void onPause(Context context) {
        onEvent(context, "_page_end", Map.of("page", context.getClass().getName()));
    }

    public static void onExit(Context context) {
        onEvent(context, "_app_exit", null);
    }

    private static void post(String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(host), "/analytics/event").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
