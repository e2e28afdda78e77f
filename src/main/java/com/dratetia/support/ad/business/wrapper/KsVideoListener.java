/*
 * Relays Kuaishou full-screen video events for a MixedVideoWrapper. The load result goes to a
 * Boolean callback, which gets true only once the ad sits in the wrapper's adObject. Playback
 * events go to the wrapper's listener, which is read anew each time and skipped when null. Video
 * end, click and page dismiss also update the shared AdStateManager.
 */
package com.dratetia.support.ad.business.wrapper;

import com.dratetia.support.ad.ks.data.KsAdData;
import com.kwad.sdk.api.KsFullScreenVideoAd;

import ad.interaction.AdInteractionListener;
import kotlin.Unit;
import ad.callback.FullScreenAdListener;
import kotlin.jvm.functions.Function1;
import com.dratetia.support.ad.business.utils.AdStateManager;

public final class KsVideoListener implements FullScreenAdListener {
    public final MixedVideoWrapper wrapper;
    public final KsAdData data;
    public final Function1<Boolean, Unit> callback;

    public KsVideoListener(MixedVideoWrapper videoWrapper, KsAdData data, Function1<? super Boolean, Unit> callback) {
        this.wrapper = videoWrapper;
        this.data = data;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public void onVideoPlayStart() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onShow();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        // A finished video is reported only to AdStateManager, not to the wrapper listener.
        AdStateManager.INSTANCE.onVideoFinish();
    }

    @Override
    public void onVideoPlayError(int i, int i2) {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            // Only the first code is passed on, as a decimal string; codes 3 and 7 reach onError
            // as "3".
            adInteractionListener.onError(String.valueOf(i));
        }
    }

    @Override
    public void onPageDismiss() {
        // On close, success is reported first, then isShowing is cleared, then onAdClosed gets
        // this listener's KsAdData. The second read picks up a listener replaced during onSuccess.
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
    public void onSkippedVideo() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onSkippedVideo();
        }
    }

    @Override
    public void onAdClicked() {
        AdInteractionListener adInteractionListener = this.wrapper.listener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
        AdStateManager.INSTANCE.onAdClicked();
    }

    @Override
    public void onError(int i, String str) {
        // A load error reports false; this is separate from the playback error path above.
        this.callback.invoke(false);
    }

    @Override
    public void onFullScreenVideoAdLoaded(KsFullScreenVideoAd ksFullScreenVideoAd) {
        Unit result;
        // A null ad reports false. Otherwise the ad is stored before true, so the callback can
        // read it.
        if (ksFullScreenVideoAd == null) {
            result = null;
        } else {
            MixedVideoWrapper mixedVideoWrapper = this.wrapper;
            mixedVideoWrapper.adObject = ksFullScreenVideoAd;
            this.callback.invoke(true);
            result = Unit.INSTANCE;
        }
        if (result == null) {
            this.callback.invoke(false);
        }
    }
}
