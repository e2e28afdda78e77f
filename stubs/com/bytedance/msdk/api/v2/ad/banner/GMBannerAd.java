// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** Loads a plain banner view; the view reports shown once attached. */
public class GMBannerAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final FrameLayout view;
    private GMBannerAdListener listener;
    private boolean loaded;

    public GMBannerAd(Activity activity, String unitId) {
        this.unitId = unitId;
        view = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                main.post(() -> { if (listener != null) listener.onAdShow(); });
            }
        };
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); });
    }

    public void setAdBannerListener(GMBannerAdListener listener) { this.listener = listener; }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        main.post(() -> {
            if (unitId == null || unitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new AdError(40004, "no unit id"));
                return;
            }
            loaded = true;
            callback.onAdLoaded();
        });
    }

    public View getBannerView() { return loaded ? view : null; }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
