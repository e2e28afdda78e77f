/*
 * Handles the result of one mediation native-ad request. On a non-empty load, the first ad is
 * stored in the provider's nativeAds, its interaction type is recorded, a dislike callback and a
 * NativeExpressAdListener are attached, and render() is called, after which the listener finishes
 * the display. An empty list or a load failure goes straight to the provider's bindAdView
 * fallback. That fallback reads provider.parent, so renderContent must have assigned it first.
 */
package com.dratetia.support.ad.mediation.view.provider

import android.app.Activity
import ad.api.AdItem
import app.veltevik.AppIdReporter
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.clutils.utils.ActivityUtils

class AdLoadCallback(
    private val container: AdViewContainer,
    private val provider: MDUnifiedAdViewProvider,
    private val data: AdItem
) : GMNativeAdLoadCallback {
    override fun onAdLoaded(mTTAdList: List<GMNativeAd>) {
        // If the host is finished, the ad is neither stored nor bound, so onDestroy will never
        // destroy it.
        if (ActivityUtils.isActivityFinished(container.context)) {
            return
        }
        // Only the first ad is used, since the request asks for a single ad.
        if (mTTAdList.isNotEmpty()) {
            val gmNativeAd = mTTAdList[0]
            provider.nativeAds.add(gmNativeAd)

            // interaction types 2..5 are passed through, anything else is unknown
            provider.adType = when (gmNativeAd.interactionType) {
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> -1
            }
            provider.providerType = 5

            val mdData = data as MDAdData
            val parent = provider.parent
            // Dislike handling needs an Activity, so it is skipped when the parent's context is of
            // any other kind.
            if (gmNativeAd.hasDislike() && parent.context is Activity) {
                gmNativeAd.setDislikeCallback(
                    parent.context as Activity,
                    MDDislikeCallback(provider)
                )
            }
            // The listener is set before render() so that the render outcome reaches it.
            gmNativeAd.setNativeAdListener(
                NativeExpressAdListener(
                    mdData,
                    gmNativeAd,
                    container,
                    provider,
                    parent
                )
            )
            gmNativeAd.render()
        } else {
            val parent = provider.parent
            provider.bindAdView(container, parent, data as MDAdData)
        }
    }

    override fun onAdLoadedFail(adError: AdError) {
        AppIdReporter.report(
            data,
            StringBuilder("头条聚合SDK加载失败code:")
                .append(adError.code)
                .append('_'),
            CLAd.config.application,
            "ads_sdk_event"
        )
        val parent = provider.parent
        provider.bindAdView(container, parent, data as MDAdData)
    }
}
