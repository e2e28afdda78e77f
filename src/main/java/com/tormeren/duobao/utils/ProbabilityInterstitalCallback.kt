/*
 * Callable that clears InterstitialAdManager's interstitialShown flag, then asks it to schedule an
 * interstitial.
 */
package com.tormeren.duobao.utils

object ProbabilityInterstitalCallback : () -> Unit {
    override fun invoke() {
        val adManager: InterstitialAdManager = InterstitialAdManager
        InterstitialAdManager.interstitialShown = false
        adManager.scheduleInterstitial()
    }
}
