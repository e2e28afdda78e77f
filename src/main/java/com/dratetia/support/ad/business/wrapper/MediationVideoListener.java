/*
 * Relays mediation video events for a MixedVideoWrapper. The load outcome goes to a Boolean
 * callback, and display events go to the wrapper's listener, which may be null and is read on
 * every event. Unlike the GDT and Kuaishou listeners here, it leaves AdStateManager untouched on
 * click and close, and it forwards video completion to the listener.
 */
package com.dratetia.support.ad.business.wrapper;

import com.dratetia.support.ad.mediation.data.MDAdData;
import com.dratetia.support.ad.mediation.data.MDSDKFSVideoWrapper;

import ad.interaction.AdInteractionListener;
import kotlin.Unit;
import mediation.MediationVideoLoadListener;
import kotlin.jvm.functions.Function1;

public final class MediationVideoListener implements MediationVideoLoadListener {
    public final Function1<Boolean, Unit> callback;
    public final MixedVideoWrapper wrapper;
    public final MDSDKFSVideoWrapper sdkWrapper;
    public final MDAdData data;

    public MediationVideoListener(Function1<? super Boolean, Unit> booleanAction, MixedVideoWrapper mixedVideoWrapper, MDSDKFSVideoWrapper mDSDKFSVideoWrapper, MDAdData mDAdData) {
        this.callback = (Function1<Boolean, Unit>) booleanAction;
        this.wrapper = mixedVideoWrapper;
        this.sdkWrapper = mDSDKFSVideoWrapper;
        this.data = mDAdData;
    }

    @Override
    public void onShow() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onShow();
        }
    }

    @Override
    public void onAdClick() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
    }

    /**
     * Success is reported before onAdClosed, which receives this listener's MDAdData. The listener
     * is read twice, so one swapped in during onSuccess gets the close.
     */
    @Override
    public void onClose() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onSuccess();
        }
        AdInteractionListener adInteractionListener2 = this.wrapper.listener;
        if (adInteractionListener2 != null) {
            adInteractionListener2.onAdClosed(this.data);
        }
    }

    @Override
    public void onSkippedVideo() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onSkippedVideo();
        }
    }

    @Override
    public void onVideoComplete() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onVideoComplete();
        }
    }

    @Override
    public void onError(int i, String str) {
        // The code and message are not forwarded; the callback only sees false.
        this.callback.invoke(false);
    }

    @Override
    public void onAdLoaded() {
        // The loaded signal carries no ad, so the MDSDKFSVideoWrapper given at construction is
        // what lands in adObject, before the callback hears true.
        this.wrapper.adObject = this.sdkWrapper;
        this.callback.invoke(true);
    }
}
