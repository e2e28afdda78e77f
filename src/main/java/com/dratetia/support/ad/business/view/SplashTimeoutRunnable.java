/*
 * Timeout task for the splash activity; its kind selects either a guarded close or an
 * unconditional finish.
 */
package com.dratetia.support.ad.business.view;

import com.dratetia.support.clutils.utils.ActivityUtils;

public final class SplashTimeoutRunnable implements Runnable {
    public final int kind;
    public final AdSplashActivity activity;

    public SplashTimeoutRunnable(AdSplashActivity adSplashActivity, int kind) {
        this.kind = kind;
        this.activity = adSplashActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Closes the splash when no ad has started showing yet
                if (!ActivityUtils.isDestroyed(this.activity) && this.activity.showTime == 0L) {
                    // Passing null clears every pending callback and message on the activity's
                    // handler, so no queued step runs after the splash closes.
                    this.activity.handler.removeCallbacksAndMessages(null);
                    if (this.activity.countDownTimer != null) {
                        this.activity.countDownTimer.cancel();
                    }
                    this.activity.finish();
                }
                return;
            // Any kind other than 0 finishes without checking the destroyed state or showTime.
            default:
                this.activity.finish();
                return;
        }
    }
}
