/*
 * Receives SplashViewHelper results for the splash activity: a dismiss calls jumpToMain and an
 * error hides the splash view. Both do nothing once the activity is destroyed.
 */
package com.dratetia.support.ad.business.view;

import com.dratetia.support.ad.view.splash.AdSplashView;
import com.dratetia.support.ad.view.splash.SplashViewHelper;
import com.dratetia.support.clutils.utils.ActivityUtils;

public class SplashViewListener implements SplashViewHelper.SplashListener {
    public final AdSplashActivity activity;
    public final AdSplashView view;

    public SplashViewListener(AdSplashActivity adSplashActivity, AdSplashView adSplashView) {
        this.activity = adSplashActivity;
        this.view = adSplashView;
    }

    @Override // com.dratetia.support.ad.view.splash.SplashViewHelper.SplashListener
    public void onDismiss() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        this.activity.jumpToMain();
    }

    @Override // com.dratetia.support.ad.view.splash.SplashViewHelper.SplashListener
    public void onError() {
        if (ActivityUtils.isDestroyed(this.activity)) {
            return;
        }
        // 8 is View.GONE, so the failed splash view also stops taking layout space.
        this.view.setVisibility(8);
    }
}
