/*
 * Relays GDT unified interstitial events for a MixedVideoWrapper. The load outcome goes to a
 * Boolean callback, which gets true only after the ad is stored in the wrapper's adObject. Display
 * events go to the wrapper's listener, which is read afresh on each event and may be null. Clicks
 * and closes also update the shared AdStateManager.
 */
package com.dratetia.support.ad.business.wrapper;

import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.interaction.AdInteractionListener;
import gdtlistener.GdtVideoLoadListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.dratetia.support.ad.business.utils.AdStateManager;

public final class GdtVideoListener implements GdtVideoLoadListener {
    public final MixedVideoWrapper wrapper;
    public final GDTAdData data;
    public final Function1<Boolean, Unit> callback;

    public GdtVideoListener(MixedVideoWrapper mixedVideoWrapper, GDTAdData gDTAdData, Function1<? super Boolean, Unit> booleanAction) {
        this.wrapper = mixedVideoWrapper;
        this.data = gDTAdData;
        this.callback = (Function1<Boolean, Unit>) booleanAction;
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADClicked() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
        AdStateManager.INSTANCE.onAdClicked();
    }

    @Override
    public void onADExposure() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onShow();
        }
    }

    @Override
    public void onADClosed() {
        // On close, success is reported first, then AdStateManager.isShowing is cleared, then
        // onAdClosed gets this listener's ad data. The listener is read again, so one replaced
        // during onSuccess receives the close.
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onSuccess();
        }
        AdStateManager.isShowing = false;
        AdInteractionListener adInteractionListener2 = this.wrapper.listener;
        if (adInteractionListener2 != null) {
            adInteractionListener2.onAdClosed(this.data);
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onAdError(Integer num, String str) {
        // The error code and message are dropped; only false is reported.
        this.callback.invoke(false);
    }

    @Override
    public void onAdLoaded(UnifiedInterstitialAD unifiedInterstitialAD) {
        Unit result;
        // Storing the ad before invoking true lets the callback read it from adObject; a null ad
        // reports false instead.
        if (unifiedInterstitialAD == null) {
            result = null;
        } else {
            MixedVideoWrapper mixedVideoWrapper = this.wrapper;
            mixedVideoWrapper.adObject = unifiedInterstitialAD;
            this.callback.invoke(true);
            result = Unit.INSTANCE;
        }
        if (result == null) {
            this.callback.invoke(false);
        }
    }
}
