// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A show plays: start, reward point, end and page dismiss. */
public class KsRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean enabled = true;

    public boolean isAdEnable() { return enabled; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        if (!enabled) { main.post(() -> l.onVideoPlayError(1, 0)); return; }
        enabled = false;
        main.post(l::onVideoPlayStart);
        main.postDelayed(l::onRewardVerify, 10000);
        main.postDelayed(() -> { l.onVideoPlayEnd(); l.onPageDismiss(); }, 15000);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoSkipToEnd(long playDuration);
        void onVideoPlayStart();
        void onRewardVerify();
    }
}
