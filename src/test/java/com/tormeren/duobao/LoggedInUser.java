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
import com.tormeren.duobao.ui.StartPageActivity;
import com.tormeren.duobao.ui.main.MainActivity;
import com.dratetia.support.ad.business.service.MixedNormalService;
import com.tormeren.duobao.walk.StepService;

import data.storage.ConfigStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
     * This user's start of the app from the launcher (the privacy consent given earlier): the app's
     * own start sends the ad statistic, whose answer brings the slot ids, and loads the remote config,
     * both from this server. Returns the main screen the launcher opens once the slot ids are there.
     */
    public MainActivity startFromLauncher() {
        adsStarted = true;
        backend.pointAdHosts();
        forgetAds();
        Application app = RuntimeEnvironment.getApplication();
        new ConfigStore(app).saveConfig("common", "qcq_privacy_agreement_version", "1");
        app.getSharedPreferences("clprivacy", Context.MODE_PRIVATE).edit().putBoolean("privacyAgreement-1", true).commit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                Robolectric.setupService(StepService.class).onBind(null));
        // the main screen binds the feed-ad cache's service, whose binder starts the cache
        Intent mixed = new Intent(app, MixedNormalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mixed, mixed.getComponent(),
                Robolectric.setupService(MixedNormalService.class).onBind(null));
        Robolectric.buildActivity(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ValbeViaFacade.INSTANCE.hasAdIdJson() && shadowOf(app).peekNextStartedActivity() != null;
        });
        return next(MainActivity.class);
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
        return mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Selects the main screen's Mine tab. */
    public static MainActivity mineTab(MainActivity main) {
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
        skin.AgpSkinManager.application = null;
        com.tormeren.duobao.ad.video.AdRewardClient.INSTANCE.setCacheInitialized(false);
        com.wellenex.skin.videocache.VideoCacheManger.INSTANCE.getNormalModels().clear();
        com.wellenex.skin.videocache.VideoCacheManger.INSTANCE.getAdList().clear();
        com.wellenex.skin.videocache.VideoCacheManger.INSTANCE.getLooperModels().clear();
        try {  // a test that ended while the video cache reloaded leaves its pass open: the next app's start would load nothing
            java.lang.reflect.Field canLoad = com.wellenex.skin.videocache.VideoNormalTask.class.getDeclaredField("canLoad");
            canLoad.setAccessible(true);
            canLoad.setBoolean(com.wellenex.skin.videocache.VideoCacheManger.INSTANCE.getNormalTask(), true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.dratetia.support.ad.business.service.MixAdCacheHelper.INSTANCE.clear();
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    public static void await(BooleanSupplier condition) {
        for (long end = System.nanoTime() + 30_000_000_000L; !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
