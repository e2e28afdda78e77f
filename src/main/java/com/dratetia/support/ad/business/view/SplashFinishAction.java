package com.dratetia.support.ad.business.view;

import kotlin.Unit;
import renrivan.VoidCallback;

public final class SplashFinishAction implements VoidCallback {
    public final AdSplashActivity activity;

    public SplashFinishAction(AdSplashActivity adSplashActivity) {
        this.activity = adSplashActivity;
    }

    /**
     * Skips the jump to main when gdtAd is set. SplashAdListener sets gdtAd when a skippable GDT
     * ad finishes.
     */
    @Override // renrivan.VoidCallback
    public final Object invoke() {
        if (!this.activity.gdtAd) {
            this.activity.jumpToMain();
        }
        return Unit.INSTANCE;
    }
}
