// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

/** An express ad: render() reports a plain view rendered, then shown. */
public class GMNativeAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private GMNativeExpressAdListener listener;

    GMNativeAd(Context context) {
        view = new FrameLayout(context);
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClick(); });
    }

    public int getInteractionType() { return 2; }

    public boolean hasDislike() { return false; }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) { this.listener = listener; }

    public void render() {
        main.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(-1, -2);
            listener.onAdShow();
        });
    }

    public int getAdNetworkPlatformId() { return 0; }

    public View getExpressView() { return view; }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
