/*
 * Bridges GDT unified interstitial load and display events to a VideoAdCallback. Exposure, click
 * and close are forwarded as show, click and close. Load errors and a null loaded ad both run the
 * onFailure action instead of a callback method. Open, left-application and cache events are
 * ignored.
 */
package com.dratetia.support.ad.business.wrapper;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import adlistener.VideoAdCallback;
import gdtlistener.GdtVideoLoadListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GdtInterstitialListener implements GdtVideoLoadListener {
    public final VideoAdCallback listener;
    public final MixedFullScreenVideoWrapper wrapper;
    public final Function0<Unit> onFailure;

    public GdtInterstitialListener(VideoAdCallback videoAdCallback, MixedFullScreenVideoWrapper mixedFullScreenVideoWrapper, Function0<Unit> voidCallback) {
        this.listener = videoAdCallback;
        this.wrapper = mixedFullScreenVideoWrapper;
        this.onFailure = voidCallback;
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        this.listener.onShow();
    }

    @Override
    public void onADClicked() {
        this.listener.onClick();
    }

    @Override
    public void onADClosed() {
        this.listener.onClose();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onAdError(Integer num, String str) {
        this.onFailure.invoke();
    }

    @Override
    public void onAdLoaded(UnifiedInterstitialAD unifiedInterstitialAD) {
        Unit result;
        // A null ad counts as a failed load: result stays null and onFailure runs. A non-null ad
        // only triggers onLoaded and is not stored here.
        if (unifiedInterstitialAD == null) {
            result = null;
        } else {
            this.listener.onLoaded();
            result = Unit.INSTANCE;
        }
        if (result == null) {
            this.onFailure.invoke();
        }
    }
}
