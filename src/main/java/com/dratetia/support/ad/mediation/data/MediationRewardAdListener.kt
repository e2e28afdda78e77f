package com.dratetia.support.ad.mediation.data

import ad.mediation.MediationRewardListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener

/** Relays a shown GroMore reward ad's events to the project's MediationRewardListener. */
class MediationRewardAdListener(
    val wrapper: MDSDKVideoWrapper,
    val ad: GMRewardAd,
    private val listener: MediationRewardListener,
) : GMRewardedAdListener {
    override fun onRewardedAdShow() = listener.onAdShow()

    override fun onRewardedAdShowFail(error: AdError?) = listener.onError(error?.message)

    override fun onRewardClick() = listener.onAdClick()

    override fun onRewardVerify(verified: Boolean) {
        if (verified) listener.onSuccess()
    }

    override fun onVideoComplete() = listener.onVideoComplete()

    override fun onSkippedVideo() = listener.onAdSkip()

    override fun onVideoError() = listener.onError("video error")

    override fun onRewardedAdClosed() = listener.onAdClose()
}
