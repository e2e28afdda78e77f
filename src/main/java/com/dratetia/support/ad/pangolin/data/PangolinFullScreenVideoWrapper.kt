package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import app.ad.callback.FullScreenVideoAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * Loads a Pangolin full-screen video for a server item and relays its load and play events to a
 * FullScreenVideoAdListener: loaded, ready (cached), show, complete, skip, close, error; the item's
 * exposure and click go to the ad server.
 */
object PangolinFullScreenVideoWrapper {
    fun load(activity: Activity, data: PangolinAdData, listener: FullScreenVideoAdListener) {
        val slot = AdSlot.Builder().setCodeId(data.codeId).setSupportDeepLink(true).setAdCount(1).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = listener.onError(code, message)

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad == null) {
                    listener.onError(-1, "no ad")
                    return
                }
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        data.onShown(null)
                        listener.onShow()
                    }

                    override fun onAdVideoBarClick() = data.attachView(null)

                    override fun onVideoComplete() = listener.onVideoComplete()

                    override fun onSkippedVideo() = listener.onSkippedVideo()

                    override fun onAdClose() = listener.onClose()
                })
                listener.onAdLoaded(ad)
            }

            override fun onFullScreenVideoCached() = listener.onAdReady()
        })
    }
}
