package com.dratetia.support.ad.gdt.data

import android.app.Activity
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import gdtlistener.GdtVideoLoadListener

/** Loads a GDT full-screen video for a server item (with its bidding token when it has one). */
object GdtVideoLoader {
    fun load(activity: Activity, data: GDTAdData, listener: GdtVideoLoadListener) {
        var ad: UnifiedInterstitialAD? = null
        var loaded = false
        val events = object : UnifiedInterstitialADListener {
            override fun onADReceive() {}

            override fun onVideoCached() = listener.onVideoCached()

            override fun onNoAD(error: AdError?) {
                if (loaded) listener.onAdError(error?.errorCode, error?.errorMsg) else listener.onAdLoaded(null)
            }

            override fun onADOpened() = listener.onADOpened()

            override fun onADExposure() = listener.onADExposure()

            override fun onADClicked() = listener.onADClicked()

            override fun onADLeftApplication() = listener.onADLeftApplication()

            override fun onADClosed() = listener.onADClosed()

            override fun onRenderSuccess() {
                loaded = true
                listener.onAdLoaded(ad)
            }

            override fun onRenderFail() {
                if (!loaded) listener.onAdLoaded(null)
            }
        }
        val token = data.ext?.gdtBidding?.token
        ad = if (token.isNullOrBlank()) {
            UnifiedInterstitialAD(activity, data.posId, events)
        } else {
            UnifiedInterstitialAD(activity, data.posId, events, null, token)
        }
        ad.loadFullScreenAD()
    }
}
