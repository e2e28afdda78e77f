/*
 * Relays full-screen video events from the bytedance open ad SDK for an InterstitialAdWrapper.
 * Show and close go to the wrapper's adListener, which may be null and is read on each event. The
 * load result goes to a Boolean callback. Skip, video-complete and ready events are ignored.
 */
package com.dratetia.support.ad.business.wrapper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import callback.InterstitialCallback;
import kotlin.Unit;
import app.ad.callback.FullScreenVideoAdListener;
import kotlin.jvm.functions.Function1;

public final class TtInterstitialListener implements FullScreenVideoAdListener {
    public final Function1<Boolean, Unit> callback;
    public final InterstitialAdWrapper wrapper;

    public TtInterstitialListener(Function1<? super Boolean, Unit> booleanAction, InterstitialAdWrapper interstitialAdWrapper) {
        this.callback = (Function1<Boolean, Unit>) booleanAction;
        this.wrapper = interstitialAdWrapper;
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onShow() {
        InterstitialCallback interstitialCallback = this.wrapper.adListener;
        if (interstitialCallback != null) {
            interstitialCallback.onShow();
        }
    }

    @Override
    public void onClose() {
        InterstitialCallback interstitialCallback = this.wrapper.adListener;
        if (interstitialCallback != null) {
            interstitialCallback.onClose();
        }
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onError(int i, String str) {
        this.callback.invoke(false);
    }

    @Override
    public void onAdLoaded(TTFullScreenVideoAd tTFullScreenVideoAd) {
        // On load, the ad is stored as loadedAd, adListener is told it loaded and rendered, and
        // then the callback gets true, so both listeners can already reach the ad. There is no
        // null check on the ad.
        this.wrapper.loadedAd = tTFullScreenVideoAd;
        InterstitialCallback interstitialCallback = this.wrapper.adListener;
        if (interstitialCallback != null) {
            interstitialCallback.onLoaded();
        }
        InterstitialCallback interstitialCallback2 = this.wrapper.adListener;
        if (interstitialCallback2 != null) {
            interstitialCallback2.onRenderSuccess();
        }
        this.callback.invoke(true);
    }
}
