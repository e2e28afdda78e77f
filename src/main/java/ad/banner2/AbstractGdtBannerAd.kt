/*
 * Shows a banner ad from the UnifiedBannerView SDK inside an ad container, or a local image banner
 * if it cannot. The template accepts only GDTAdData. renderContent needs an Activity behind the
 * container's context: with one, it destroys any earlier SDK view, builds a new one (bidding or
 * plain) and starts loading; without one, it goes straight to the fallback. The private listener
 * reports each SDK callback, places the received view, sends the win price on exposure, and falls
 * back on failure. The shared bannerView field is what the listener reads, so it always acts on
 * the most recently created view.
 */
package ad.banner2

import ad.banner.BannerSizeProvider
import app.crash.isDestroyedContext

import ad.api.AdItem
import adtemplate.ViewAdTemplate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import app.analytics.AnalyticsHelper
import app.ad2.JsonGalraTix
import app.imageload.ImageLoader
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import util.findActivity

abstract class AbstractGdtBannerAd : ViewAdTemplate(), BannerSizeProvider {
    val layoutRes = R.layout.clad_gdt_banner_ad_item
    /**
     * Current SDK view; replaced on each render and destroyed in onDestroy.
     */
    var bannerView: UnifiedBannerView? = null
    var adData: AdItem? = null

    override fun getLayoutId(): Int {
        return layoutRes
    }

    /**
     * Stores the item even when it is rejected; returns true only for GDTAdData.
     */
    override fun accepts(data: AdItem): Boolean {
        adData = data
        return data is GDTAdData
    }

    override fun onDestroy() {
        bannerView?.destroy()
    }

    override fun renderContent(adViewContainer: AdViewContainer, contentView: View, data: AdItem) {
        val wrapper = contentView.findViewById<FrameLayout>(R.id.clad_banner_wrapper)
        if (data is GDTAdData) {
            AdReporter.reportRequest(data)
            AnalyticsHelper.trackEvent(
                CLAd.config.application,
                "ads_sdk_event", "广点通Banner开始请求_${data.getId()}"
            )
            val context = adViewContainer.getContext()
            val contextActivity = context.findActivity()
            // Stays true only when no Activity can be found for the context, since the SDK view is
            // built on an Activity.
            var needFallback = true
            if (contextActivity != null) {
                needFallback = false
                wrapper.removeAllViews()
                // Destroying the previous view first keeps at most one live SDK banner per
                // template.
                bannerView?.destroy()

                val posId = data.posId
                val gdtBiddingPrice = data.getExt()?.gdtBidding
                val token = gdtBiddingPrice?.token ?: ""
                // A non-blank bidding token selects the constructor that takes the token; a
                // missing or blank one uses the plain constructor.
                bannerView = if (token.isNotBlank()) {
                    UnifiedBannerView(
                        contextActivity, posId,
                        GdtBannerListener(data, adViewContainer, this@AbstractGdtBannerAd, wrapper),
                        null, token
                    )
                } else {
                    UnifiedBannerView(
                        contextActivity, posId,
                        GdtBannerListener(data, adViewContainer, this@AbstractGdtBannerAd, wrapper)
                    )
                }
                bannerView?.setRefresh(0)
                bannerView?.loadAD()
            }

            if (needFallback) {
                showFallbackView(adViewContainer, wrapper, data)
            }
        }
    }
    /**
     * Ends a failed or impossible load, either by handing off to the onFailed callback or by
     * showing the item's own image.
     */
    fun showFallbackView(
        adViewContainer: AdViewContainer,
        viewGroup: ViewGroup,
        data: GDTAdData
    ) {
        // Skips all reporting and view work once the hosting context is destroyed.
        if (adViewContainer.getContext().isDestroyedContext()) {
            return
        }
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event", "广点通BannerSDK返回失败_${data.adId}"
        )
        AdReporter.reportResult(data, false)
        // When a failure handler is set, it takes over, and no fallback view, state change or fill
        // callback happens.
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        // Marks the slot as filled by the fallback rather than by the SDK, which sets 2.
        state = -1
        onFilled?.invoke()
        data.onShown(adViewContainer)
        (adViewContainer.stateListener?.onContentReady())
        // Without an image URL, the container and its parent are hidden, and an empty placeholder
        // view is added.
        val fallbackView = if (data.imageUrl.isNullOrBlank()) {
            adViewContainer.visibility = View.GONE
            (adViewContainer.parent as? ViewGroup)?.visibility = View.GONE
            View(adViewContainer.getContext())
        } else {
            val params = adViewContainer.layoutParams
            params.width = this.bannerWidth
            // Keeps a 6.4:1 banner ratio, e.g. width 1080 gives 1080 / 6.4 = 168.75, truncated to
            // 168.
            params.height = (params.width / 6.4).toInt()
            adViewContainer.layoutParams = params
            val view = LayoutInflater.from(adViewContainer.getContext())
                .inflate(
                    com.dratetia.support.ad.business.R.layout.clad_provider_banner_info_item,
                    viewGroup,
                    false
                )
            val adWrapper = view.findViewById<AdImageWrapperView>(com.dratetia.support.ad.business.R.id.banner_ad_wrapper)
            val bannerImage = view.findViewById<ImageView>(com.dratetia.support.ad.business.R.id.banner_image)
            adWrapper.setAdData(3, data)

            ImageLoader.load(
                view.context, ImageConfig(
                    data.imageUrl, null, 0, bannerImage, false, 0, ImageConfig.CornerType.ALL, true, false,
                    0, 0, false, true, CacheStrategy.SOURCE, false, Int.MIN_VALUE, Int.MIN_VALUE, null,
                    false, false, null, false, null
                )
            )
            view
        }

        // Detaches the view from any earlier parent before it is added, since a view can have only
        // one parent.
        if (fallbackView.getParent() != null) {
            (fallbackView.getParent() as ViewGroup).removeView(fallbackView)
        }

        viewGroup.removeAllViews()
        viewGroup.addView(fallbackView)
        // Simple listeners get onContentReady again here, after the view is attached; every
        // listener already got it above.
        val stateListener: AdStateListener? = adViewContainer.stateListener
        if (stateListener is SimpleAdStateListener) {
            stateListener.onContentReady()
        }
    }

    /**
     * Bridges SDK callbacks back to the template, the item and the container; data is always a
     * GDTAdData, because only renderContent creates it.
     */
    private class GdtBannerListener(
        private val data: AdItem,
        private val container: AdViewContainer,
        private val baseAd: AbstractGdtBannerAd,
        private val adWrapper: FrameLayout
    ) : UnifiedBannerADListener {
        override fun onADReceive() {
            baseAd.onFilled?.invoke()
            AdReporter.reportResult(data, true)
            adWrapper.removeAllViews()
            // Clears whatever group still holds the SDK view, so addView below does not fail on an
            // existing parent.
            baseAd.bannerView?.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            val screenMetrics = container.context.resources.displayMetrics
            val measuredScreenWidth = screenMetrics.widthPixels
            val params = FrameLayout.LayoutParams(
                measuredScreenWidth,
                Math.round(measuredScreenWidth / 6.4f)
            )
            adWrapper.addView(baseAd.bannerView, params)
            baseAd.state = 2
            container.stateListener?.let {
                if (it is SimpleAdStateListener) {
                    it.onContentReady()
                }
            }
        }

        override fun onNoAD(error: AdError?) {
            val application = CLAd.config.application
            AppIdReporter.report(
                data,
                StringBuilder("广点通BannerSDK失败code:").append(error?.errorCode).append('_'),
                application,
                "ads_sdk_event"
            )
            // For error code 6000, the SDK's message is reported as well as the code.
            if (error?.errorCode == 6000) {
                val msgApplication = CLAd.config.application
                AppIdReporter.report(
                    data,
                    StringBuilder("广点通BannerSDK失败msg:").append(error.errorMsg).append('_'),
                    msgApplication,
                    "ads_sdk_event"
                )
            }
            baseAd.showFallbackView(container, adWrapper, data as GDTAdData)
        }

        override fun onADExposure() {
            AdEventReporter.reportAdEvent(data, "广点通Banner_曝光_", CLAd.config.application, "ads_sdk_event")
            (data as GDTAdData).onAdExposed(container)
            container.stateListener?.onContentReady()
            val biddingPrice = data.getExt()?.gdtBidding
            // The bidding price is converted to Double, then truncated, e.g. 12.7 is sent as 12;
            // no notification is sent without a price.
            biddingPrice?.price?.let {
                baseAd.bannerView?.sendWinNotification(it.toDouble().toInt())
            }
        }

        override fun onADClosed() {

        }

        override fun onADClicked() {
            AdEventReporter.reportAdEvent(data, "广点通_点击_", CLAd.config.application, "ads_sdk_event")
            (data as GDTAdData).onAdClicked(container)
            container.stateListener?.onAdClicked(data)
            // Passes the live SDK view and the item id on after the click has been reported.
            GalraTixAccessor.submitRequest(JsonGalraTix(baseAd.bannerView, data.getId()))
        }

        override fun onADLeftApplication() {
        }
    }
}
