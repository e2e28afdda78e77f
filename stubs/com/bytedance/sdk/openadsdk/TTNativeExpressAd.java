// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** render() reports a plain view rendered at the slot's size, then shown. */
public class TTNativeExpressAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.view = new FrameLayout(context);
        this.slot = slot;
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, getInteractionType()); });
    }

    public int getInteractionType() { return 2; }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        main.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            listener.onAdShow(view, getInteractionType());
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(android.view.View view, int type);
        void onAdShow(android.view.View view, int type);
        void onRenderFail(android.view.View view, String msg, int code);
        void onRenderSuccess(android.view.View view, float width, float height);
    }
}
