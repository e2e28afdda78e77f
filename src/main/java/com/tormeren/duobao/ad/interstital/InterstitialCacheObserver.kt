/*
 * On destruction of the observed lifecycle owner, resets the shared state on
 * InterstitialAdManager: its ad pool, its current activity reference and its registered end
 * callbacks.
 */
package com.tormeren.duobao.ad.interstital

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.interstitial.InterstitialAdManager

/**
 * 生命周期监听器，当页面销毁时清除插屏广告缓存
 */
class InterstitialCacheObserver : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        InterstitialAdManager.adPool.clear()
        InterstitialAdManager.currentActivity = null
        InterstitialAdManager.endCallbacks.clear()
    }
}
