package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import app.ad.callback.AdEventListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor

/**
 * Relays a shown Pangolin reward video's events to the project's AdEventListener: the reward point
 * is onSuccess, the end of play onAdPrepared; a click also submits the ad's material.
 */
class PangolinRewardInteractionListener(
    private val event: AdEventListener,
    val data: PangolinAdData,
    val activity: Activity,
    private val material: GalraTixAccessor,
) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() = event.onAdShow()

    override fun onAdVideoBarClick() {
        event.onAdClick()
        material.submitRequest()
    }

    override fun onRewardVerify(verified: Boolean, amount: Int, name: String?) {
        if (verified) event.onSuccess()
    }

    override fun onVideoComplete() = event.onAdPrepared()

    override fun onSkippedVideo() = event.onAdSkip()

    override fun onVideoError() = event.onError()

    override fun onAdClose() = event.onAdClose()
}
