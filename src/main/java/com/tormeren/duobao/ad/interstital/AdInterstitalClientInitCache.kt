package com.tormeren.duobao.ad.interstital

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.interstitial.InterstitialAdManager

/** Ties the interstitial pool to the screen that loaded it: the pool is dropped with that screen. */
class AdInterstitalClientInitCache : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        if (InterstitialAdManager.currentActivity === owner) {
            InterstitialAdManager.currentActivity = null
            InterstitialAdManager.adPool.clear()
            InterstitialAdManager.endCallbacks.clear()
        }
    }
}
