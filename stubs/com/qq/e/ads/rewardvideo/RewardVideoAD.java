// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;
import java.util.Collections;

/** Loads (load, cached); a show plays: show, exposure, reward point, complete and close. */
public class RewardVideoAD {
    public static final long REWARD_MS = 10000;
    public static final long PLAY_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, String token) {
        this(context, posId, listener);
    }

    public void loadAD() {
        main.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onError(new AdError(4001, "no posId"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() { return !loaded; }

    public void showAD(Activity activity) {
        main.post(() -> {
            if (!loaded) {
                listener.onError(new AdError(4014, "not loaded"));
                return;
            }
            loaded = false;
            listener.onADShow();
            listener.onADExpose();
            main.postDelayed(() -> listener.onReward(Collections.singletonMap("transId", posId)), REWARD_MS);
            main.postDelayed(() -> { listener.onVideoComplete(); listener.onADClose(); }, PLAY_MS);
        });
    }

    public void sendWinNotification(int price) {
    }
}
