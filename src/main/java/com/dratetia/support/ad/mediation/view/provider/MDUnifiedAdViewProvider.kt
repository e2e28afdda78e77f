/*
 * Shows a single mediation native ad inside an ad template and falls back to a plain image ad when
 * it cannot. renderContent runs inside the load client's block: it finds the root group, sizes and
 * sends the request, and hands the result to AdLoadCallback. That callback and
 * NativeExpressAdListener share this provider's parent and nativeAds, and they call bindAdView on
 * an empty load, a load failure or a render failure. bindAdView reports the failure, then lets
 * onFailed take over, hides the container when there is no image, or inflates a big-image view
 * sized to the container width.
 */
package com.dratetia.support.ad.mediation.view.provider

import app.crash.isDestroyedContext

import ad.api.AdItem
import app.veltevik.AdEventReporter
import adtemplate.ViewAdTemplate
import app.analytics.AnalyticsHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.mediation.R
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDAdLoadClient
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DimensionUtils
import dialogad.DialogUnifiedAdViewProvider
import app.imageload.ImageLoader

abstract class MDUnifiedAdViewProvider : ViewAdTemplate() {

    private var adData: AdItem? = null

    private val configHolder = MDAdLoadClient()

    final override fun getLayoutId(): Int {
        return R.layout.clad_md_unified_single_ad_item
    }

    /**
     * Stores the item as a side effect and accepts only MDAdData items.
     */
    override fun accepts(data: AdItem): Boolean {
        adData = data
        return adData is MDAdData
    }

    /**
     * Each successful load adds one ad to nativeAds, so all of them are destroyed here and the
     * list is emptied.
     */
    override fun onDestroy() {
        GMMediationAdSdk.unregisterConfigCallback(configHolder.configCallback)
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
    }

    val nativeAds = ArrayList<GMNativeAd>()

    /**
     * Assigned in renderContent before the request starts and read by both callbacks; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var parent: ViewGroup

    override fun renderContent(container: AdViewContainer, group: View, data: AdItem) {
        configHolder.load {
            val mdData = data as MDAdData
            parent = group.findViewById(R.id.clad_md_single_ad_item_root)
            parent.removeAllViews()
            val gmNativeAd = GMUnifiedNativeAd(container.context, mdData.posId)

            // the ad width is supplied by the concrete dialog provider
            val dialogProvider = this@MDUnifiedAdViewProvider as DialogUnifiedAdViewProvider
            // The container width is converted with systemPxToDipFloat; if the result is not above
            // zero, for example when containerWidth is 0, the screen's pixel width is converted
            // instead.
            val width = dialogProvider.containerWidth.let {
                if (DimensionUtils.systemPxToDipFloat(it.toFloat()) > 0) DimensionUtils.systemPxToDipFloat(it.toFloat())
                else DimensionUtils.systemPxToDipFloat(container.context.resources.displayMetrics.widthPixels.toFloat())
            }
            val adSlotNative = GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(
                    width.toInt(),
                    0
                )
                .setAdCount(1)
                .build()

            AdEventReporter.reportAdEvent(
                data,
                "头条聚合开始请求_",
                CLAd.config.application,
                "ads_sdk_event"
            )
            AdReporter.reportRequest(data)
            // The callback receives this provider so it can store the loaded ad and read parent.
            gmNativeAd.loadAd(adSlotNative, AdLoadCallback(container, this, data))
        }
    }

    fun bindAdView(container: AdViewContainer, parent: ViewGroup, data: MDAdData) {
        // Nothing is reported or shown for a destroyed context.
        if (container.context.isDestroyedContext()) {
            return
        }
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "头条聚合SDK返回失败_${data.adId}"
        )
        // Every fallback path reports a failed result; only onRenderSuccess reports success.
        AdReporter.reportResult(data, false)
        // A set onFailed takes over completely: no fallback view is built and no show is
        // reported.
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        onFailed?.invoke()
        // Exposure is counted only when there is an image to show; the blank-view branch reports
        // none.
        if (!data.imageUrl.isNullOrBlank()) {
            data.onShown(container)
            container.stateListener?.onAdExposure(data)
        }

        // the fallback view is sized by the concrete dialog provider
        val dialogProvider = this as DialogUnifiedAdViewProvider
        val adView = when {
            // With no image, an empty view is added, and both the container and its parent group
            // are hidden.
            data.imageUrl.isNullOrBlank() -> View(container.context).apply {
                container.visibility = View.GONE
                (container.parent as? ViewGroup)?.visibility = View.GONE
            }

            else -> LayoutInflater.from(container.context)
                .inflate(
                    com.dratetia.support.ad.business.R.layout.provider_dialog_big_image_ad,
                    parent,
                    false
                )
                .apply {
                    findViewById<AdImageWrapperView>(com.dratetia.support.ad.business.R.id.ivContent)
                        .let { contentView ->
                            val layoutParams = contentView.layoutParams
                            // Leaves 16 dp of margin on each side. Example: with containerWidth
                            // 1000 px and dpToPx(32f) giving 96 px, the content is 904 px wide.
                            val contentWidth = dialogProvider.containerWidth - DimensionUtils.dpToPx(16 * 2f)
                            val height = run {
                                val adWidth = data.imgWidth
                                val adHeight = data.imgHeight
                                // Keeps the image's aspect ratio using integer math, multiplying
                                // before dividing. Example: a 600x400 image at width 904 gives
                                // 904*400/600 = 602. A missing size or a zero width falls back to
                                // a 2:1 ratio, giving 452.
                                if (adHeight != null && adWidth != null && adWidth != 0) {
                                    contentWidth * adHeight / adWidth
                                } else {
                                    contentWidth * 320 / 640
                                }
                            }
                            layoutParams.width = contentWidth
                            layoutParams.height = height
                            contentView.layoutParams = layoutParams

                            contentView.setAdData(3, data)

                            val image = findViewById<ImageView>(com.dratetia.support.ad.business.R.id.image)
                            ImageLoader.load(
                                image.context,
                                ImageConfig(
                                    data.imageUrl, null, 0, image, false, 0,
                                    ImageConfig.CornerType.ALL, false, false, 0, 0, false, true,
                                    null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false,
                                    null, false, null
                                )
                            )

                            findViewById<TextView>(com.dratetia.support.ad.business.R.id.tvAtlasTitle).text = data.title
                        }
                }
        }
        // addView throws if the view already has a parent, so the view is detached first.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        parent.removeAllViews()
        parent.addView(adView)
        // A null listener fails the is check, so onContentReady is signalled only to
        // SimpleAdStateListener instances.
        container.stateListener.let {
            if (it is SimpleAdStateListener) {
                it.onContentReady()
            }
        }
    }

}
