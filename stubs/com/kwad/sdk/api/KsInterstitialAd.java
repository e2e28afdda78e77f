// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A show reports shown, then closed after 15 s. */
public class KsInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) return;
        main.post(l::onAdShow);
        main.postDelayed(() -> { l.onVideoPlayEnd(); l.onPageDismiss(); }, 15000);
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }
}
