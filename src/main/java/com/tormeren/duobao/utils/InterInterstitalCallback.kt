/*
 * Callable that asks InterstitialAdManager to schedule an interstitial, then clears its
 * interstitialShown flag.
 */
package com.tormeren.duobao.utils

object InterInterstitalCallback : () -> Unit {
    override fun invoke() {
        val adManager: InterstitialAdManager = InterstitialAdManager
        adManager.scheduleInterstitial()
        InterstitialAdManager.interstitialShown = false
    }
}
