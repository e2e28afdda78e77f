/*
 * Relays full-screen video events from the bytedance open ad SDK to a VideoAdCallback. Errors run
 * the onFailure action, and ready and video-complete events are ignored.
 */
package com.dratetia.support.ad.business.wrapper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import adlistener.VideoAdCallback;
import kotlin.Unit;
import app.ad.callback.FullScreenVideoAdListener;
import kotlin.jvm.functions.Function0;

public final class TtFullScreenListener implements FullScreenVideoAdListener {
    public final VideoAdCallback listener;
    public final Function0<Unit> onFailure;
    public final MixedFullScreenVideoWrapper wrapper;

    public TtFullScreenListener(Function0<Unit> voidCallback, MixedFullScreenVideoWrapper mixedFullScreenVideoWrapper, VideoAdCallback videoAdCallback) {
        this.onFailure = voidCallback;
        this.wrapper = mixedFullScreenVideoWrapper;
        this.listener = videoAdCallback;
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onShow() {
        this.listener.onShow();
    }

    @Override
    public void onClose() {
        this.listener.onClose();
    }

    @Override
    public void onSkippedVideo() {
        this.listener.onSkippedVideo();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onError(int i, String str) {
        // The code and message are discarded before onFailure runs.
        this.onFailure.invoke();
    }

    @Override
    public void onAdLoaded(TTFullScreenVideoAd tTFullScreenVideoAd) {
        // Unlike the Kuaishou listener, there is no null check: the ad is cached on the wrapper as
        // given and onLoaded always follows, so a null ad still reports as loaded.
        MixedFullScreenVideoWrapper mixedFullScreenVideoWrapper = this.wrapper;
        mixedFullScreenVideoWrapper.cachedAd = tTFullScreenVideoAd;
        this.listener.onLoaded();
    }
}
