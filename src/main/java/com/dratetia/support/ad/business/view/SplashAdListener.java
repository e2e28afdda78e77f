/*
 * Turns splash ad lifecycle events into changes on the owning AdSplashActivity. Each callback
 * first returns if that activity is already destroyed. A started ad installs the skip handler,
 * stamps showTime and starts a five-second countdown only once. A finished ad stops that
 * countdown, resets the skip label and finishes the activity, while end and dismiss events call
 * jumpToMain. The activity's skipView, showTime, countDownTimer and gdtAd fields are shared with
 * SplashCountDownTimer, SplashTimeoutRunnable and SplashFinishAction.
 */
package com.dratetia.support.ad.business.view;

import ad.api.AdItem;
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler;
import com.dratetia.support.ad.gdt.data.GDTAdData;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.splash.AdSplashView;
import com.dratetia.support.clutils.utils.ActivityUtils;

public class SplashAdListener implements AdStateListener {

    public final AdSplashActivity activity;
    public final AdSplashView view;

    public SplashAdListener(AdSplashActivity adSplashActivity, AdSplashView adSplashView) {
        this.activity = adSplashActivity;
        this.view = adSplashView;
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdStarted(AdItem item) {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }

        // The skip click handler is attached for every item except a GDT ad whose skippable flag
        // is true; that ad leaves whatever listener skipView already had.
        if (!(item instanceof GDTAdData) || !((GDTAdData) item).skippable) {
            this.activity.skipView.setOnClickListener(new DialogClickHandler(this));
        }
        // A nonzero showTime is what stops SplashTimeoutRunnable kind 0 from closing the splash.
        this.activity.showTime = System.currentTimeMillis();
        // The timer is created only once, so a second onAdStarted does not restart the count. It
        // runs 5000 ms in total with a tick every 1000 ms, matching the initial "5" label.
        if (this.activity.countDownTimer == null) {
            this.activity.countDownTimer = new SplashCountDownTimer(this.activity, 5000L, 1000L);
            this.activity.skipView.setText("5 跳过");
            this.activity.countDownTimer.start();
        }
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdFinished(AdItem item) {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }

        // Skippable Pangolin or GDT ads stay attached and record in gdtAd whether they were GDT,
        // which SplashFinishAction reads to skip its jumpToMain call. Any other item is detached
        // from the view.
        if ((item instanceof PangolinAdData && ((PangolinAdData) item).skippable) || (item instanceof GDTAdData && ((GDTAdData) item).skippable)) {
            this.activity.gdtAd = item instanceof GDTAdData;
            if (this.activity.countDownTimer != null) {
                this.activity.countDownTimer.cancel();
                this.activity.skipView.setText("跳过");
            }
        } else {
            item.detachView(this.view);
            if (this.activity.countDownTimer != null) {
                this.activity.countDownTimer.cancel();
                this.activity.skipView.setText("跳过");
            }
        }

        this.activity.finish();
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdPaused() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        System.currentTimeMillis();
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdResumed() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        System.currentTimeMillis();
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdEnded() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        this.activity.jumpToMain();
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onAdDismissed() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        System.currentTimeMillis();
        this.activity.jumpToMain();
    }

    @Override // com.dratetia.support.ad.view.AdStateListener
    public void onPangolinAdEnded() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        if (this.view.getCurrentAd() instanceof PangolinAdData) {
            this.activity.jumpToMain();
        }
    }
}
