/*
 * Drives the splash skip label from a CountDownTimer and calls jumpToMain on the activity when the
 * count runs out.
 */
package com.dratetia.support.ad.business.view;

import android.os.CountDownTimer;

import java.util.Locale;

public class SplashCountDownTimer extends CountDownTimer {
    public final AdSplashActivity activity;

    public SplashCountDownTimer(AdSplashActivity adSplashActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = adSplashActivity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long j) {
        // Rounds the remaining milliseconds to whole seconds, so 4999 shows "5 跳过" and 3501 shows
        // "4 跳过". Once the rounded value is 4 or less, the mask is made fully opaque.
        this.activity.skipView.setText(String.format(Locale.getDefault(), "%d 跳过", Math.round(j / 1000.0F)));
        if (Math.round(j / 1000.0F) <= 4) {
            activity.maskView.setAlpha(1f);
        }
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.activity.skipView.setText("跳过");
        this.activity.jumpToMain();
    }
}
