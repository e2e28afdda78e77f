/*
 * Handles the mediation SDK's banner load result by mounting the returned banner view into the ad
 * frame or by falling back through the provider. On success it measures the view, reports a fill,
 * swaps the view into adContainer, sets the provider state to 5 and attaches AdShowListener.
 * AdShowListener then handles render failure, exposure and click for the same item. The failure
 * paths here (a finished activity, a null banner view, a load error and a show failure) all call
 * provider.showFallback. Each of those paths casts data to MDAdData, so the item passed in must be
 * of that type.
 */
package com.dratetia.support.ad.mediation.view.provider

import ad.api.AdItem
import ads.material.ReflectBannerGalraTix
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import app.analytics.AnalyticsHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.clutils.utils.ActivityUtils

class MDBannerLoadCallback(
    private val data: AdItem,
    private val provider: MDBannerProvider,
    private val container: AdViewContainer,
    private val adContainer: FrameLayout
) : GMBannerAdLoadCallback {

    override fun onAdLoaded() {
        // A finished activity skips mounting and goes to the fallback, which checks the context
        // again and returns early if it is destroyed.
        if (!ActivityUtils.isActivityFinished(container.context)) {
            val view = provider.bannerAd?.bannerView
            view?.let {
                // Zero-sized UNSPECIFIED specs let the view report its natural size, which is only
                // logged here.
                val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                it.measure(width, height)
                Log.i("dev", "获取banner" + it.measuredWidth + "<<" + it.measuredHeight)
                AdReporter.reportResult(data, true)
                provider.onFilled?.invoke()

                // The click listener and old children are cleared first, so the banner becomes the
                // only child and the container's own click handling stops.
                container.setOnClickListener(null)
                adContainer.removeAllViews()
                adContainer.addView(it)
                (container.stateListener as? SimpleAdStateListener)?.onContentReady()
                provider.state = 5
                // The show listener is attached only after a successful mount, so exposure, click
                // and render-failure events are only routed for a banner that is in the frame.
                provider.bannerAd?.setAdBannerListener(
                    AdShowListener(
                        data,
                        container,
                        provider,
                        adContainer
                    )
                )
            } ?: run {
                AnalyticsHelper.trackEvent(
                    CLAd.config.application, "ads_sdk_event",
                    "聚合Banner返回控件为空"
                )
                provider.showFallback(container, adContainer, data as MDAdData)
            }
        } else {
            provider.showFallback(container, adContainer, data as MDAdData)
        }
    }

    /**
     * 加载失败
     */
    override fun onAdFailedToLoad(adError: AdError) {
        // The message appends the whole AdError object, not just its code, and ends with an
        // underscore.
        AppIdReporter.report(
            data, StringBuilder().append("聚合BannerSDK加载失败code:")
                .append(adError).append('_'), CLAd.config.application, "ads_sdk_event"
        )
        provider.showFallback(container, adContainer, data as MDAdData)
    }

    class AdShowListener(
        private val data: AdItem,
        private val container: AdViewContainer,
        private val provider: MDBannerProvider,
        private val adContainer: FrameLayout
    ) : GMBannerAdListener {
        override fun onAdOpened() {}
        override fun onAdLeftApplication() {}

        override fun onAdClosed() {}

        override fun onAdShowFail(adError: AdError) {
            AppIdReporter.report(
                data, StringBuilder().append("聚合BannerSDK渲染失败code:")
                    .append(adError.code).append('_'), CLAd.config.application,
                "ads_sdk_event"
            )
            // A render failure after a successful load also uses the fallback, which clears
            // adContainer and replaces the mounted banner.
            provider.showFallback(container, adContainer, data as MDAdData)
        }

        override fun onAdShow() {
            AdEventReporter.reportAdEvent(
                data,
                "聚合Banner_曝光_",
                CLAd.config.application,
                "ads_sdk_event"
            )
            (data as MDAdData).handleShow(container)
            container.stateListener?.onAdExposure(data)
        }

        override fun onAdClicked() {
            AdEventReporter.reportAdEvent(
                data,
                "聚合Banner_点击_",
                CLAd.config.application,
                "ads_sdk_event"
            )
            (data as MDAdData).handleClick(container)
            container.stateListener?.onAdClicked(data)
            // The current bannerAd and the item id are submitted on every click.
            GalraTixAccessor.submitRequest(ReflectBannerGalraTix(provider.bannerAd, data.id))
        }
    }
}
