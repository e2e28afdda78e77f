package com.dratetia.support.ad.gdt.data

import ad.gdt.GdtLoadListener
import ad.gdt.GdtRewardListener
import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * Loads a GDT reward video for the first server item (with its bidding token when it has one) and
 * shows it, relaying the SDK's events to a GdtRewardListener.
 */
class GdtAdManager {
    /** The loaded SDK ad, null until a load fills. */
    var ad: RewardVideoAD? = null
        private set
    private var rewardListener: GdtRewardListener? = null

    fun load(activity: Activity, ads: List<GDTAdData>, listener: GdtLoadListener) {
        val data = ads.firstOrNull()
        if (data == null) {
            listener.onLoaded(emptyList())
            return
        }
        var loading: RewardVideoAD? = null
        var filled = false
        val events = object : RewardVideoADListener {
            override fun onADLoad() {
                filled = true
                ad = loading
                listener.onLoaded(listOf(data))
            }

            override fun onVideoCached() {}

            override fun onADShow() {
                rewardListener?.onAdShow()
            }

            override fun onADExpose() {}

            override fun onReward(info: Map<String, Any>?) {
                rewardListener?.onSuccess()
            }

            override fun onADClick() {
                rewardListener?.onAdClick()
            }

            override fun onVideoComplete() {
                rewardListener?.onVideoComplete()
            }

            override fun onADClose() {
                rewardListener?.onAdClose()
            }

            override fun onError(error: AdError?) {
                if (!filled) {
                    listener.onLoaded(emptyList())
                } else {
                    rewardListener?.onError(error?.errorMsg)
                }
            }
        }
        val token = data.ext?.gdtBidding?.token
        loading = if (token.isNullOrBlank()) {
            RewardVideoAD(activity, data.posId, events)
        } else {
            RewardVideoAD(activity, data.posId, events, token)
        }
        loading.loadAD()
    }

    fun showVideo(data: GDTAdData, activity: Activity, listener: GdtRewardListener) {
        rewardListener = listener
        val loaded = ad
        if (loaded == null) {
            listener.onError("gdt reward video not loaded: ${data.adId}")
            return
        }
        data.ext?.gdtBidding?.price?.let { loaded.sendWinNotification(it.toInt()) }
        loaded.showAD(activity)
    }
}
