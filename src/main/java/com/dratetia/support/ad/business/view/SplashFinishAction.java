/*
 * Kotlin no-argument callback that calls jumpToMain unless gdtAd was set by
 * SplashAdListener.onAdFinished, and returns Unit in both cases.
 */
package com.dratetia.support.ad.business.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashFinishAction implements Function0 {
    public final AdSplashActivity activity;

    public SplashFinishAction(AdSplashActivity adSplashActivity) {
        this.activity = adSplashActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!this.activity.gdtAd) {
            this.activity.jumpToMain();
        }
        return Unit.INSTANCE;
    }
}
