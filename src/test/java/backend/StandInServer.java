package backend;

import cn.branonex.valbevia.api.ApiStatistic;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import service.ServiceLocator;

/** The stand-in server for one test, with the app's backend host setting pointed at it. */
public final class StandInServer extends Backend implements TestRule {
    private String statisticHost;

    /** Points the remote config (backend.host) and the ad statistic at this server too, until it stops. */
    public void pointAdHosts() {
        System.setProperty("backend.host", url("api"));
        statisticHost = ApiStatistic.Companion.getHost();
        ApiStatistic.Companion.setHost(url("statistic").replaceAll("/$", ""));
    }

    /** The page that a web view of the app loads from a URL of a host this server stands in for, as a browser gets it. */
    public String page(String url) throws java.io.IOException {
        android.net.Uri uri = android.net.Uri.parse(url);
        try (java.io.InputStream in = new java.net.URL(url(uri.getHost()) + uri.getPath().substring(1)
                + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery())).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Lets the app's requests still under way end while this server answers, so that the callbacks they post to the
     * main looper go with the test's looper (run after the test's own clean-up, they would find its context gone); a
     * callback that came later would run in the next test, on a screen of this one.
     */
    private static void settle() {
        try {
            java.lang.reflect.Field field = ServiceLocator.class.getDeclaredField("client$delegate");
            field.setAccessible(true);
            kotlin.Lazy<?> client = (kotlin.Lazy<?>) field.get(null);
            if (!client.isInitialized()) return;
            okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) client.getValue()).dispatcher();
            for (long end = System.nanoTime() + 10_000_000_000L; requests.runningCallsCount() > 0 && System.nanoTime() < end; ) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void stop() {
        settle();
        if (statisticHost != null) {
            ApiStatistic.Companion.setHost(statisticHost);
            System.clearProperty("backend.host");
            statisticHost = null;
        }
        super.stop();
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start(0);
                ServiceLocator.setBackendHost(url("api"));
                try {
                    test.evaluate();
                } finally {
                    ServiceLocator.setBackendHost(null);
                    stop();
                }
            }
        };
    }
}
