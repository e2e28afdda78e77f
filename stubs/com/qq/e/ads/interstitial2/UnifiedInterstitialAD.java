// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.Map;

/** Loads (receive, render, cached); a show opens, exposes and, after the play time, closes. */
public class UnifiedInterstitialAD {
    static final long PLAY_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        main.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(new AdError(4001, "no posId"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        main.post(() -> {
            if (!loaded) {
                listener.onNoAD(new AdError(4014, "not loaded"));
                return;
            }
            loaded = false;
            listener.onADOpened();
            listener.onADExposure();
            main.postDelayed(listener::onADClosed, PLAY_MS);
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }
}
