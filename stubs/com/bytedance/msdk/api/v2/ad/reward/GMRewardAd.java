// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/** Loads at once; a show plays: show, reward point, complete and close. */
public class GMRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String unitId) { this.unitId = unitId; }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        main.post(() -> {
            if (unitId == null || unitId.trim().isEmpty()) {
                callback.onRewardVideoLoadFail(new AdError(40004, "no unit id"));
                return;
            }
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() { return ready; }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        GMRewardedAdListener l = listener;
        if (l == null) return;
        if (!ready) { main.post(() -> l.onRewardedAdShowFail(new AdError(40019, "not ready"))); return; }
        ready = false;
        main.post(l::onRewardedAdShow);
        main.postDelayed(() -> l.onRewardVerify(true), 10000);
        main.postDelayed(() -> { l.onVideoComplete(); l.onRewardedAdClosed(); }, 15000);
    }
}
