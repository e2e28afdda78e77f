// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/** Every load fills with one ad unless the scene's position id is 0 or less. */
public class KsLoadManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    private static boolean noPos(KsScene scene) { return scene == null || scene.getPosId() <= 0; }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        main.post(() -> {
            if (noPos(scene)) { listener.onError(40003, "no position"); return; }
            listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> {
            if (noPos(scene)) { listener.onError(40003, "no position"); return; }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (noPos(scene)) { listener.onError(40003, "no position"); return; }
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        main.post(() -> {
            if (noPos(scene)) { listener.onError(40003, "no position"); return; }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main.post(() -> {
            if (noPos(scene)) { listener.onError(40003, "no position"); return; }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int count);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onRequestResult(int count);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int count);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRequestResult(int count);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
