// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A show plays: show, reward point (after REWARD_MS), complete and close (after PLAY_MS). */
public class TTRewardVideoAd {
    public static final long REWARD_MS = 10000;
    public static final long PLAY_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    public int getInteractionType() { return 2; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        if (shown) { main.post(l::onVideoError); return; }
        shown = true;
        main.post(l::onAdShow);
        main.postDelayed(() -> l.onRewardVerify(true, 1, ""), REWARD_MS);
        main.postDelayed(() -> { l.onVideoComplete(); l.onAdClose(); }, PLAY_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onRewardVerify(boolean verified, int amount, String name);
        void onVideoComplete();
        void onSkippedVideo();
        void onVideoError();
        void onAdClose();
    }
}
