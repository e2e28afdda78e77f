package com.dratetia.support.ad.mediation.data

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import mediation.MediationVideoLoadListener

/**
 * Loads a GroMore full-screen video for a server item once the mediation config is ready, and
 * shows it (the GroMore stand-in serves full-screen videos through its reward-video ad).
 */
class MDSDKFSVideoWrapper(val activity: Activity) {
    var fullScreenAd: GMRewardAd? = null
        private set
    private var listener: MediationVideoLoadListener? = null

    fun load(data: MDAdData, listener: MediationVideoLoadListener) {
        this.listener = listener
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadNow(data, listener)
        } else {
            GMMediationAdSdk.registerConfigCallback(object : GMSettingConfigCallback {
                override fun configLoad() {
                    GMMediationAdSdk.unregisterConfigCallback(this)
                    if (activity.isFinishing || activity.isDestroyed) return
                    loadNow(data, listener)
                }
            })
        }
    }

    private fun loadNow(data: MDAdData, listener: MediationVideoLoadListener) {
        val ad = GMRewardAd(activity, data.unitId)
        ad.loadAd(GMAdSlotRewardVideo.Builder().build(), object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {
                fullScreenAd = ad
                listener.onAdLoaded()
            }

            override fun onRewardVideoCached() {}

            override fun onRewardVideoLoadFail(error: AdError?) {
                listener.onError(error?.code ?: -1, error?.message ?: "")
            }
        })
    }

    /** Shows the loaded ad on [activity] (the loading activity if null); false if none is ready. */
    fun show(activity: Activity?): Boolean {
        val ad = fullScreenAd?.takeIf { it.isReady } ?: return false
        val l = listener
        ad.setRewardAdListener(object : GMRewardedAdListener {
            override fun onRewardedAdShow() { l?.onShow() }
            override fun onRewardedAdShowFail(error: AdError?) { l?.onError(error?.code ?: -1, error?.message ?: "") }
            override fun onRewardClick() { l?.onAdClick() }
            override fun onRewardVerify(verified: Boolean) {}
            override fun onVideoComplete() { l?.onVideoComplete() }
            override fun onSkippedVideo() { l?.onSkippedVideo() }
            override fun onVideoError() { l?.onError(-1, "video error") }
            override fun onRewardedAdClosed() { l?.onClose() }
        })
        ad.showRewardAd(activity ?: this.activity)
        return true
    }
}
