// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;

/** Loads, shows a plain view in the container, counts down 5 s, then dismisses. */
public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(activity, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(ViewGroup container) {
        main.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(new AdError(4001, "no posId"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            listener.onADPresent();
            listener.onADExposure();
            for (long left = SHOW_MS; left > 0; left -= 1000) {
                long tick = left;
                main.postDelayed(() -> listener.onADTick(tick), SHOW_MS - left);
            }
            main.postDelayed(listener::onADDismissed, SHOW_MS);
        });
    }

    public void sendWinNotification(int price) {
    }
}
