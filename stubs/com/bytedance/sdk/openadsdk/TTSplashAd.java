// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/** The splash view reports shown once attached, and time-over after 5 s unless the app counts down. */
public class TTSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                main.post(() -> {
                    if (listener != null) listener.onAdShow(view, getInteractionType());
                });
                main.postDelayed(() -> {
                    if (sdkCountdown && listener != null) listener.onAdTimeOver();
                }, 5000);
            }
        };
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, getInteractionType()); });
    }

    public int getInteractionType() { return 2; }

    public View getSplashView() { return view; }

    public void setNotAllowSdkCountdown() { sdkCountdown = false; }

    public void setSplashInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
