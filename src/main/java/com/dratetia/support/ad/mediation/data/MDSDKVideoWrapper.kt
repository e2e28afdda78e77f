package com.dratetia.support.ad.mediation.data

import ad.mediation.MediationVideoLoadListener
import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo

/** Loads a GroMore reward video for a server item once the mediation config is ready. */
class MDSDKVideoWrapper(val activity: Activity) {
    /** The loaded reward ad, null until a load fills. */
    var rewardAd: GMRewardAd? = null
        private set

    fun load(data: MDAdData, listener: MediationVideoLoadListener) {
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
                rewardAd = ad
                listener.onLoaded(data)
            }

            override fun onRewardVideoCached() {}

            override fun onRewardVideoLoadFail(error: AdError?) {
                listener.onLoaded(null)
            }
        })
    }
}
