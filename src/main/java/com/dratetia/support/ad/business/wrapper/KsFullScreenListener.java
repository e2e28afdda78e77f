/*
 * Relays Kuaishou full-screen video events to a VideoAdCallback, and sends load errors and a null
 * loaded ad to the onFailure action. Page dismiss maps to close and play start maps to show, while
 * skip and click keep their names. Play end and play errors are ignored, so a failure after
 * loading is not reported.
 */
package com.dratetia.support.ad.business.wrapper;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import adlistener.VideoAdCallback;
import kotlin.Unit;
import ad.callback.FullScreenAdListener;
import kotlin.jvm.functions.Function0;

public final class KsFullScreenListener implements FullScreenAdListener {
    public final VideoAdCallback listener;
    public final Function0<Unit> onFailure;
    public final MixedFullScreenVideoWrapper wrapper;

    public KsFullScreenListener(VideoAdCallback videoAdCallback, Function0<Unit> voidCallback, MixedFullScreenVideoWrapper mixedFullScreenVideoWrapper) {
        this.listener = videoAdCallback;
        this.onFailure = voidCallback;
        this.wrapper = mixedFullScreenVideoWrapper;
    }

    @Override
    public void onPageDismiss() {
        this.listener.onClose();
    }

    @Override
    public void onVideoPlayError(int i, int i2) {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayStart() {
        this.listener.onShow();
    }

    @Override
    public void onSkippedVideo() {
        this.listener.onSkippedVideo();
    }

    @Override
    public void onAdClicked() {
        this.listener.onClick();
    }

    /**
     * The code and message are discarded.
     */
    @Override
    public void onError(int i, String str) {
        this.onFailure.invoke();
    }

    @Override
    public void onFullScreenVideoAdLoaded(KsFullScreenVideoAd ksFullScreenVideoAd) {
        Unit result;
        if (ksFullScreenVideoAd == null) {
            result = null;
        } else {
            // The ad is cached on the wrapper before onLoaded, so the callback can already find it
            // there.
            this.wrapper.cachedAd = ksFullScreenVideoAd;
            this.listener.onLoaded();
            result = Unit.INSTANCE;
        }
        if (result == null) {
            this.onFailure.invoke();
        }
    }
}
