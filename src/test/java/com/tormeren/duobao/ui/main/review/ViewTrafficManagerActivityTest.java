package com.tormeren.duobao.ui.main.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import app.model.TrafficAppInfo;
import app.api.ApiService;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;
import backend.Backend;
import backend.StandInServer;
import config.ConfigDbHelper;
import config.ConfigManager;
import service.ServiceLocator;

import com.gewi.zcdzt.R;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.login.LoginActivityTest;
import com.dratetia.support.clutils.utils.DeviceUtils;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Review mode from the server's config: a signed-in user is taken from the launcher to the traffic
 * manager, which shows the device's usage (Android's network stats, answered here by a stats
 * service registered with Robolectric) and keeps the plan size entered across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTrafficManagerActivityTest {
    private static final long MOBILE = 3L << 20, WIFI = 1L << 20, APP = 512L << 10;
    @Rule
    public final StandInServer backend = new StandInServer();

    @Before
    public void start() throws IOException {
        // A config loader left by an earlier test would skip this test's loads (20 s throttle).
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        installStats();
    }

    @After
    public void stop() {
        removeStats();
        ConfigManager.instance = null;
        ConfigDbHelper.instance = null;
        AppContext.appInstance = null;
    }

    /** Android's network stats answer 3 MB mobile and 1 MB Wi-Fi for the device, 1 MB for this app. */
    public static void installStats() {
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, (INetworkStatsService) proxy(
                INetworkStatsService.class, (p, m, a) -> m.getName().startsWith("openSession") ? proxy(INetworkStatsSession.class, (s, q, b) -> {
                    if (q.getName().equals("getDeviceSummaryForNetwork")) {
                        long bytes = ((NetworkTemplate) b[0]).getMatchRule() == NetworkTemplate.MATCH_WIFI ? WIFI : MOBILE;
                        return new NetworkStats(0, 1).insertEntry("iface", bytes / 2, 1, bytes - bytes / 2, 1);
                    }
                    if (q.getName().equals("getHistoryIntervalForUid")) {
                        NetworkStatsHistory history = new NetworkStatsHistory(TimeUnit.HOURS.toMillis(1));
                        if ((int) b[1] == Process.myUid()) history.recordData((long) b[5], (long) b[5] + 1000, APP, APP);
                        return history;
                    }
                    return null;
                }) : null));
    }

    /** The server's config puts this build in review mode; the app may read the usage figures. */
    public static void reviewMode(Backend backend, Application app) {
        String review = ("review_" + DeviceUtils.getChannel(app) + "_" + DeviceUtils.getVersionName(app)).toLowerCase();
        backend.setConfig("cladbandroid", review, "1");
        ConfigManager.getInstance().loadConfig(app, "cladbandroid");
        waitFor(() -> "1".equals(ConfigManager.getInstance().queryValue("cladbandroid", review)));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSystemService(AppOpsManager.class).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    public static void removeStats() {
        ReflectionHelpers.<Map<String, ?>>getStaticField(ShadowServiceManager.class, "binderServices").remove("netstats");
    }

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Waits for the app's own background threads, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !done.getAsBoolean() && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.onSpinWait();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void reviewModeShowsTheDevicesUsageAndKeepsThePlanSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.get(PassportApi.class).loginWithThirdparty("wx-code", "YOUR_APP_ID").execute();
        UserInfoPrefs.saveUserInfo(app, ServiceLocator.create(ApiService.class).loginUser("", app.getPackageName(), "", "").execute().body().getData());
        reviewMode(backend, app);
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-"
                + ConfigManager.getInstance().queryValue("common", "qcq_privacy_agreement_version"), true).commit();

        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = LoginActivityTest.nextStarted(app, ViewTrafficManagerActivity.class);

        ActivityController<ViewTrafficManagerActivity> controller = Robolectric.buildActivity(ViewTrafficManagerActivity.class, next).setup();
        ViewTrafficManagerActivity activity = controller.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> activity.getTrafficItems() != null);
        // Today's figures from the stats service: 3 MB mobile and 1 MB Wi-Fi, 75% and 25%.
        TextView mobile = activity.findViewById(R.id.traffic_mobile);
        assertEquals("3" + "MB", mobile.getText() + "" + ((TextView) activity.findViewById(R.id.left_mb)).getText());
        assertEquals("75%", ((TextView) activity.findViewById(R.id.left_percent_view)).getText().toString());
        assertEquals("25%", ((TextView) activity.findViewById(R.id.right_percent_view)).getText().toString());
        // Today's mobile use per app: this app's 1 MB (512 KB each way).
        TrafficAppInfo row = activity.getTrafficItems().get(0);
        assertEquals("1.00", row.getTraffic().getFormatStr());

        activity.findViewById(R.id.simple_traffic).performClick();
        ShadowLooper.idleMainLooper();
        ViewInputTrafficDialogFragment dialog = (ViewInputTrafficDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
        ((EditText) dialog.rootView.findViewById(R.id.et_input)).setText("20");
        dialog.rootView.findViewById(R.id.start_apply).performClick();
        controller.pause().stop().destroy();

        ViewTrafficManagerActivity again = Robolectric.buildActivity(ViewTrafficManagerActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("20GB", ((TextView) again.findViewById(R.id.tv_count_number)).getText().toString());
    }
}
