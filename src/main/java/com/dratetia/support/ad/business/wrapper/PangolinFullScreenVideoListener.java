/*
 * Turns full-screen video SDK callbacks into the MixedVideoWrapper's events: the load outcome goes
 * to resultCallback, playback events go to the wrapper's listener, and ready, finish and close
 * also update the shared AdStateManager. onAdLoaded stores the ad in wrapper.adObject and the
 * interaction type in AdStateManager before it reports true. Each listener call reads
 * wrapper.listener at call time and is skipped when it is null.
 */
package com.dratetia.support.ad.business.wrapper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dratetia.support.ad.business.utils.AdStateManager;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;

import app.ad.callback.FullScreenVideoAdListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * 全屏视频广告回调监听器
 */
public final class PangolinFullScreenVideoListener implements FullScreenVideoAdListener {
    public final Function1<Boolean, Unit> resultCallback;
    public final MixedVideoWrapper wrapper;
    public final PangolinAdData adData;

    public PangolinFullScreenVideoListener(Function1<? super Boolean, Unit> resultCallback, MixedVideoWrapper wrapper,
                                           PangolinAdData adData) {
        // The cast holds because a function that accepts any supertype of Boolean also accepts a
        // Boolean.
        this.resultCallback = (Function1<Boolean, Unit>) resultCallback;
        this.wrapper = wrapper;
        this.adData = adData;
    }

    @Override
    public void onAdLoaded(TTFullScreenVideoAd ad) {
        AdStateManager.interactionType = ad.getInteractionType();
        wrapper.adObject = ad;
        resultCallback.invoke(true);
    }

    @Override
    public void onAdReady() {
        if (this.wrapper.listener != null) {
            wrapper.listener.onAdReady();
        }
        AdStateManager.INSTANCE.onVideoReady();
    }

    /**
     * The error code and message are dropped, so the caller only learns that the load failed.
     */
    @Override
    public void onError(int i, final String s) {
        resultCallback.invoke(false);
    }

    @Override
    public void onClose() {
        if (this.wrapper.listener != null) {
            wrapper.listener.onSuccess();
        }
        // onSuccess runs before the showing flag is cleared, and onAdClosed runs after it.
        AdStateManager.isShowing = false;

        if (this.wrapper.listener != null) {
            wrapper.listener.onAdClosed(adData);
        }
    }

    @Override
    public void onShow() {
        if (this.wrapper.listener != null) {
            wrapper.listener.onShow();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (this.wrapper.listener != null) {
            wrapper.listener.onSkippedVideo();
        }
    }

    @Override
    public void onVideoComplete() {
        if (this.wrapper.listener != null) {
            wrapper.listener.onVideoComplete();
        }
        AdStateManager.INSTANCE.onVideoFinish();
    }
}
