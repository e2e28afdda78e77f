package com.tormeren.duobao;

import cn.branonex.valbevia.ValbeVia;
import cn.branonex.valbevia.feature.ValbeViaFacade;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiService;
import app.api.MainApi;
import app.api.PassportApi;
import app.prefs.UserInfoPrefs;

import com.gewi.zcdzt.R;
import com.google.android.material.tabs.TabLayout;
import com.tormeren.duobao.app.AppContext;
import com.tormeren.duobao.app.AppInitManager;
import com.tormeren.duobao.ui.main.MainActivity;
import com.tormeren.duobao.walk.StepService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import service.ServiceLocator;

/** A user signed in on the stand-in server as the app's login does it, and a wait for its answers. */
public final class LoggedInUser {
    public final StandInServer backend = new StandInServer();
    private boolean adsStarted;
    /** The WeChat sign-in code of this user. */
    public final String code = "wx-" + System.nanoTime();

    public LoggedInUser(boolean withPhone) throws IOException {
        // CustomApplication keeps the first application it sees: an earlier test's may still be held
        AppContext.appInstance = RuntimeEnvironment.getApplication();
        // The app's start inits the ad statistic SDK (AppInitManager) before the main screen asks it for slot ids.
        ValbeVia.INSTANCE.setConfig(null);
        ValbeViaFacade.init(RuntimeEnvironment.getApplication());
        backend.start(0);
        ServiceLocator.setBackendHost(backend.url("api"));
        ServiceLocator.get(PassportApi.class).loginWithThirdparty(code, "YOUR_APP_ID").execute();
        ServiceLocator.get(ApiService.class).loginUser("", "", "", "").execute();
        if (withPhone) {
            ServiceLocator.get(MainApi.class).sendCaptcha("13800000000").execute();
            ServiceLocator.get(MainApi.class).bindPhone("13800000000", backend.smsCode("13800000000")).execute();
        }
        UserInfoPrefs.saveUserInfo(AppContext.get(), ServiceLocator.get(MainApi.class).getUserInfo().execute().body().getData());
    }

    /**
     * The app's ad start-up for this user: the remote config and the ad statistic at the server, the
     * slot ids (adIds, as JSON) that an earlier statistics upload saved, then AppInitManager.init.
     */
    public void startAds(String adIds) {
        adsStarted = true;
        backend.pointAdHosts();
        forgetAds();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("statistic_agent_v", Context.MODE_PRIVATE).edit().putString("ad_id_json", adIds).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppInitManager.init(app);
    }

    public void stop() {
        if (adsStarted) forgetAds();
        ServiceLocator.setBackendHost(null);
        backend.stop();
        AppContext.appInstance = null;
        ValbeVia.INSTANCE.setConfig(null);
    }

    /** Starts the main screen (with its bound step service) and selects the Mine tab. */
    public static MainActivity openMineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Builds the activity that the app started last. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) throw new AssertionError(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether a text view under root shows text that contains the given text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Forgets the process-wide ad state (ad config, remote config, ad pools) an earlier test left. */
    public static void forgetAds() {
        ValbeVia.INSTANCE.setConfig(null);
        ((cn.branonex.valbevia.feature.ValbeViaImp) ValbeViaFacade.INSTANCE.getService()).getAdIdModel().setKeys(null);
        com.dratetia.support.ad.CLAd.INSTANCE.setInitialized(false);
        config.ConfigManager.instance = null;  // an earlier test's remote config would answer instead of this server's
        config.ConfigDbHelper.instance = null;
        app.interstitial.InterstitialAdManager.adPool.clear();
        app.interstitial.InterstitialAdManager.endCallbacks.clear();
        app.interstitial.InterstitialAdManager.currentActivity = null;
        fullscreen.FullScreenAdCache.adPool.clear();
        fullscreen.FullScreenAdCache.currentActivity = null;
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    public static void await(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
