/*
 * Receives the render, exposure and click events of one rendered mediation ad. It forwards them to
 * the ad data, to the container's state listener and to analytics events. A failed render passes
 * the same container and parent to the provider's bindAdView fallback. A successful render reports
 * success and replaces the parent's children with the ad's express view.
 */
package com.dratetia.support.ad.mediation.view.provider

import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsHelper
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import ads.material.GalraTixData

class NativeExpressAdListener(
    private val adData: MDAdData,
    private val nativeAd: GMNativeAd,
    private val container: AdViewContainer,
    private val provider: MDUnifiedAdViewProvider,
    private val parent: ViewGroup
) :
    GMNativeExpressAdListener {
    override fun onAdShow() {
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "头条聚合_曝光_${adData.adId}_${nativeAd.adNetworkPlatformId}"
        )
        // Exposure is recorded on the ad data before the state listener is notified.
        adData.handleShow(container)
        container.stateListener?.onAdExposure(adData)
    }

    override fun onAdClick() {
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "头条聚合_点击_${adData.adId}_${nativeAd.adNetworkPlatformId}"
        )
        adData.handleClick(container)
        container.stateListener?.onAdClicked(adData)
        // Each click also submits the native ad, with its ad id, to GalraTixAccessor.
        GalraTixAccessor.submitRequest(
            GalraTixData(
                nativeAd,
                adData.adId
            )
        )
    }

    /**
     * 渲染失败
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "头条聚合SDK渲染失败code:" + code + "_" + adData.adId + "_" + nativeAd.adNetworkPlatformId
        )
        // The fallback reports a failed result and may show the item's own image instead.
        provider.bindAdView(container, parent, adData)
    }

    /**
     * 渲染成功
     */
    override fun onRenderSuccess(width: Float, height: Float) {
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "头条聚合SDK渲染成功_${adData.adId}_${nativeAd.adNetworkPlatformId}"
        )
        AdReporter.reportResult(adData, true)
        // Clears any click listener previously set on the container.
        container.setOnClickListener(null)
        val expressView = nativeAd.expressView
        // Old children are removed so that only the express view stays in parent.
        parent.removeAllViews()
        parent.addView(expressView)
        container.stateListener.let {
            if (it is SimpleAdStateListener) {
                it.onContentReady()
            }
        }
    }
}
