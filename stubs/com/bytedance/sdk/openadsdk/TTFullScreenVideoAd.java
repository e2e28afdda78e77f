// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** A show plays in a plain full-screen dialog (a tap on it is a bar click): show, then complete and close after PLAY_MS. */
public class TTFullScreenVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;

    public int getInteractionType() { return 2; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView video = new TextView(activity);
        video.setText("全屏视频广告");
        video.setOnClickListener(v -> l.onAdVideoBarClick());
        player.setContentView(video);
        player.show();
        main.post(l::onAdShow);
        main.postDelayed(() -> { player.dismiss(); l.onVideoComplete(); l.onAdClose(); }, TTRewardVideoAd.PLAY_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onVideoComplete();
        void onSkippedVideo();
        void onAdClose();
    }
}
