/*
 * Base template that shows a mediation banner in an AdViewContainer and falls back to the item's
 * own image or to onFailed when that fails. renderContent resets the displayed flag, sizes the
 * container from bannerWidth at a 6.4:1 ratio, builds a GMBannerAd and slot, and passes the load
 * call to MDAdLoadClient.load. MDBannerLoadCallback receives the result and calls back into this
 * provider, reading bannerAd and calling showFallback. Subclasses must also implement
 * BannerSizeProvider, because both renderContent and showFallback cast this to it. onDestroy
 * unregisters the client's config callback and destroys the banner.
 */
package com.dratetia.support.ad.mediation.view.provider

import app.crash.isDestroyedContext

import util.findActivity

import adtemplate.ViewAdTemplate
import ad.api.AdItem
import ad.banner.BannerSizeProvider
import app.veltevik.AdEventReporter
import app.analytics.AnalyticsHelper
import app.imageload.ImageLoader
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.mediation.R
import com.dratetia.support.ad.business.R as BusinessR
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDAdLoadClient
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DimensionUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

abstract class MDBannerProvider : ViewAdTemplate() {

    override fun getLayoutId(): Int = R.layout.clad_md_container_banner

    /**
     * Receives the load block from renderContent; its configCallback is unregistered in onDestroy.
     */
    private val loadCallbacks = MDAdLoadClient()
    /**
     * Set on every accepts call, even when the item is rejected.
     */
    private var currentData: AdItem? = null
    /**
     * Reset at the start of each render and set only when showFallback hands off to onFailed;
     * after that, later fallback calls for this render return early.
     */
    private var isDisplayed = false
    var bannerAd: GMBannerAd? = null

    override fun accepts(data: AdItem): Boolean {
        currentData = data
        return data is MDAdData
    }

    override fun onDestroy() {
        GMMediationAdSdk.unregisterConfigCallback(loadCallbacks.configCallback)
        bannerAd?.destroy()
    }

    override fun renderContent(container: AdViewContainer, contentView: View, data: AdItem) {
        isDisplayed = false
        val adContainer = contentView.findViewById<FrameLayout>(R.id.clad_md_container_banner)
        val context = container!!.context
        val sizeProvider = this as BannerSizeProvider
        // The width in dp comes from bannerWidth when it converts to a positive value, otherwise
        // from the screen width in pixels.
        val imageWidth = if (DimensionUtils.systemPxToDipFloat(sizeProvider.bannerWidth.toFloat()) > 0) {
            DimensionUtils.systemPxToDipFloat((
                sizeProvider.bannerWidth
            ).toFloat())
        } else {
            DimensionUtils.systemPxToDipFloat((
                context.resources.displayMetrics.widthPixels
            ).toFloat())
        }
        // The height uses a 6.4:1 ratio taken only from bannerWidth, never from the screen-width
        // fallback. For example, a width of 1080 px gives 168.75 px before dp conversion, while a
        // bannerWidth of 0 gives 0 and leaves the container height unchanged.
        val imageHeight = if (DimensionUtils.systemPxToDipFloat((sizeProvider.bannerWidth / 6.4f).toFloat()) > 0) {
            DimensionUtils.systemPxToDipFloat((sizeProvider.bannerWidth / 6.4f).toFloat())
        } else {
            0f
        }
        if (imageHeight > 0) {
            container.layoutParams.height = DimensionUtils.systemDipToPx(imageHeight)
        }
        // An item that is not MDAdData gets only the sizing above and no request.
        if (data is MDAdData) {
            AdEventReporter.reportAdEvent(
                data,
                "聚合Banner开始请求_",
                CLAd.config.application,
                "ads_sdk_event"
            )
            AdReporter.reportRequest(data)
            // GMBannerAd is built from an Activity; when none can be found from the container's
            // context, the fallback runs at once.
            val activity = container.context.findActivity()
            if (activity != null) {
                bannerAd =
                    GMBannerAd(activity, data.unitId)
                // The dp floats are truncated to ints for the image size; the banner size value 6
                // is passed as it stands.
                val builder = GMAdSlotBanner.Builder()
                    .setBannerSize(6)
                    .setImageAdSize(imageWidth.toInt(), imageHeight.toInt())
                val adSlot = builder.build()
                // The load is not called directly but passed as a block to loadCallbacks. The
                // callback receives this provider so it can read bannerAd and call showFallback.
                loadCallbacks.load {
                    bannerAd?.loadAd(
                        adSlot,
                        MDBannerLoadCallback(
                            data,
                            this,
                            container,
                            adContainer
                        )
                    )
                }
            } else {
                showFallback(container, adContainer, data)
            }
        }
    }


    /**
     * Shows the fallback for a failed mediation banner: either hands off to onFailed or
     * renders the item's own image. Does nothing when already displayed or when the container's
     * context is dead.
     */
    fun showFallback(
        container: AdViewContainer,
        adContainer: ViewGroup,
        data: MDAdData
    ) {
        // These early returns also skip all failure reporting below.
        if (isDisplayed) return
        if (container.context.isDestroyedContext()) {
            return
        }
        // The failure is reported before a branch is chosen, so both the onFailed and the
        // self-render path report it.
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "聚合BannerSDK返回失败_" + data.adId
        )

        AdReporter.reportResult(data, false)

        // Only the onFailed branch sets isDisplayed.
        val fallback = onFailed
        if (fallback != null) {
            isDisplayed = true
            fallback.invoke()
        } else {
            // On the self-render path the item's own creative counts as the fill: the state
            // becomes -1, onFilled fires, and exposure is dispatched before anything is drawn.
            state = -1
            onFilled?.invoke()
            //分发上来兜底的曝光事件, 分发到 render 层
            data.onShown(container)
            container.stateListener?.onAdExposure(data)
            val sizeProvider = this as BannerSizeProvider
            val imageURL = data.imageUrl
            val resView: View
            // With no image URL, an empty View is mounted and both the container and its ViewGroup
            // parent are hidden.
            if (imageURL.isNullOrBlank()) {
                resView = View(container.context)
                container.visibility = View.GONE
                if (container.parent is ViewGroup) {
                    (container.parent as ViewGroup).visibility = View.GONE
                }
            } else {
                // The container is set to bannerWidth by bannerWidth / 6.4 in px; for example, 720
                // gives a height of 112 after truncation.
                val layoutParams = container.layoutParams
                // render 层 banner 的特殊获取值
                layoutParams.width = sizeProvider.bannerWidth
                layoutParams.height =
                    (sizeProvider.bannerWidth / 6.4).toInt()
                container.layoutParams = layoutParams
                // Inflating with attachToRoot false uses adContainer's layout params without
                // adding the view yet; the view is added after the frame is cleared.
                resView = LayoutInflater.from(container.context)
                    .inflate(BusinessR.layout.clad_provider_banner_info_item, adContainer, false)
                val adWrapperView =
                    resView.findViewById<AdImageWrapperView>(BusinessR.id.banner_ad_wrapper)
                val adImageView = resView.findViewById<ImageView>(BusinessR.id.banner_image)

                adWrapperView.setAdData(3, data)
                ImageLoader.load(
                    resView.context,
                    ImageConfig(
                        imageURL,
                        null,
                        0,
                        adImageView,
                        false,
                        0,
                        ImageConfig.CornerType.ALL,
                        true,
                        false,
                        0,
                        0,
                        false,
                        true,
                        CacheStrategy.SOURCE,
                        false,
                        Int.MIN_VALUE,
                        Int.MIN_VALUE,
                        null,
                        false,
                        false,
                        null,
                        false,
                        null
                    )
                )
            }
            // The view is detached from any existing parent first, because addView fails for a
            // view that already has one.
            if (resView.parent != null) {
                (resView.parent as ViewGroup).removeView(resView)
            }
            adContainer.removeAllViews()
            adContainer.addView(resView)

            (container.stateListener as? SimpleAdStateListener)?.onContentReady()
        }
    }

}
