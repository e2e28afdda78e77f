/*
 * Renders an express banner from the Pangolin ad SDK inside an AdViewContainer, and swaps in an
 * image fallback when the SDK cannot deliver one. renderContent sizes the container, builds an
 * AdSlot and starts loadBannerExpressAd through AdLoadGate. PangolinBannerLoadListener then stores
 * the returned ad in expressAd, wires the dislike, download and interaction listeners and calls
 * render(). PangolinBannerInteractionListener puts the rendered view into the layout's FrameLayout
 * on success, while load errors, render failures and zero-size renders all end in
 * showFallbackView. expressAd is the state these listeners share, and onDestroy destroys it.
 */
package com.dratetia.support.ad.pangolin.view.provider

import ad.banner.BannerSizeProvider
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.block.AdLoadGate
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import ad.api.AdItem
import adtemplate.ViewAdTemplate
import galratix.BannerGalraTix
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import app.analytics.AnalyticsHelper
import app.crash.isDestroyedContext
import app.imageload.ImageLoader

abstract class PangolinBannerProvider : ViewAdTemplate(), BannerSizeProvider {
    /**
     * Overwritten by every accepts call, whatever the item's type.
     */
    private var adData: AdItem? = null
    /**
     * Latest ad returned by the SDK. The load listener sets it and reads it during setup, and
     * onDestroy releases it.
     */
    private var expressAd: TTNativeExpressAd? = null

    override fun getLayoutId(): Int {
        return R.layout.clad_pangolin_container_banner
    }

    /**
     * Only PangolinAdData is accepted, but adData is recorded before the check, so a rejected item
     * still replaces it.
     */
    override fun accepts(data: AdItem): Boolean {
        adData = data
        return data is PangolinAdData
    }

    /**
     * Releases the ad held in expressAd, if one has loaded.
     */
    override fun onDestroy() {
        expressAd?.destroy()
    }

    /**
     * Only PangolinAdData starts a request; for any other item the container is at most resized
     * and nothing is loaded.
     */
    override fun renderContent(container: AdViewContainer, group: View, data: AdItem) {
        val parent = group.findViewById<FrameLayout>(R.id.clad_gdt_container_banner)
        // Width in dp for the slot: bannerWidth when it converts to a positive value, otherwise
        // the screen width in pixels converted the same way.
        val expectedWidth = if (DimensionUtils.systemPxToDipFloat(this@PangolinBannerProvider.bannerWidth.toFloat()) > 0) {
            DimensionUtils.systemPxToDipFloat(this@PangolinBannerProvider.bannerWidth.toFloat())
        } else {
            DimensionUtils.systemPxToDipFloat((
                container.context.resources.displayMetrics.widthPixels.toFloat()
            ).toFloat())
        }

        // Height keeps a 6.4:1 ratio to bannerWidth, not to expectedWidth; for example,
        // bannerWidth 1080 px gives 168.75 px before conversion. A non-positive result becomes 0,
        // which leaves the container height unchanged below.
        val expectedHeight = if (DimensionUtils.systemPxToDipFloat((this@PangolinBannerProvider.bannerWidth / 6.4f).toFloat()) > 0) {
            DimensionUtils.systemPxToDipFloat((
                this@PangolinBannerProvider.bannerWidth / 6.4f
            ).toFloat())
        } else {
            0f
        }
        if (expectedHeight > 0) {
            // The dp value is converted back to pixels because layout params are in pixels.
            container.layoutParams.height = DimensionUtils.systemDipToPx(expectedHeight.toFloat())
        }
        if (data is PangolinAdData) {
            AdEventReporter.reportAdEvent(
                    data,
                    "头条Banner开始请求_",
                    CLAd.config.application,
                    "ads_sdk_event"
            )
            // The request is reported before the SDK call; the matching result is reported later
            // from showFallbackView or onRenderSuccess.
            AdReporter.reportRequest(data)
            //1、创建TTAdNative对象
            val native = TTAdSdk.getAdManager().createAdNative(container.context)
            //2、创建请求广告参数AdSlot,具体参数含义参考文档

            val slot = AdSlot.Builder()
                    .setCodeId(data.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expectedWidth, expectedHeight) //单位dp
                    .setImageAcceptedSize(640, 320)
                    .build()
            //2、请求广告，调用request广告请求，结果回调到NativeExpressAdListener
            AdLoadGate.load {
                // The listener gets this provider and the banner FrameLayout, so the success and
                // fallback paths both write into the same parent.
                native.loadBannerExpressAd(
                        slot,
                        PangolinBannerLoadListener(container, this, data, parent)
                )
            }
        }
    }

    /**
     * Returns before any reporting if the container's context is already destroyed; otherwise the
     * failure is logged and reported as an unsuccessful result.
     */
    fun showFallbackView(container: AdViewContainer, group: ViewGroup, data: PangolinAdData) {
        if (container.context.isDestroyedContext()) {
            return
        }
        AnalyticsHelper.trackEvent(
                CLAd.config.application,
                "ads_sdk_event",
                "头条BannerSDK返回失败_" + data.adKey
        )
        AdReporter.reportResult(data, false)
        // A registered onFailed takes precedence. Only it is invoked, and no fallback view is
        // built or marked shown.
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        // With no onFailed handler the fallback counts as filled and shown: state -1 marks it,
        // against 1 after a successful SDK load, and exposure is signalled before the view is
        // built, even when that view ends up empty.
        state = -1
        onFilled?.invoke()
        data.onShown(container)
        container.stateListener?.onAdExposure(data)
        val contentView: View
        if (data.imageUrl.isNullOrBlank()) {
            // 如果没有填充头条Banner的骨架图 则兜底广告无效
            container.visibility = View.GONE
            // The container's parent is hidden too when it is a ViewGroup, and an empty View is
            // still added below so that group is cleared.
            if (container.parent is ViewGroup) {
                (container.parent as ViewGroup).visibility = View.GONE
            }
            contentView = View(container.context)
        } else {

            // Pixel size with the same 6.4:1 ratio, truncated to an int: bannerWidth 720 gives a
            // height of 112.
            val params = container.layoutParams
            params.width = bannerWidth
            params.height = (bannerWidth / 6.4).toInt()
            container.layoutParams = params

            // Inflated with attachToRoot false, so the view is added to group only further down.
            contentView = LayoutInflater.from(container.context)
                    .inflate(com.dratetia.support.ad.business.R.layout.clad_provider_banner_info_item, group, false)

            val adWrapper = contentView.findViewById<AdImageWrapperView>(com.dratetia.support.ad.business.R.id.banner_ad_wrapper)

            val bannerImage = contentView.findViewById<ImageView>(com.dratetia.support.ad.business.R.id.banner_image)

            adWrapper.setAdData(3, data)
            ImageLoader.load(
                    contentView.context,
                    ImageConfig(
                            data.imageUrl, null, 0, bannerImage, false, 0, ImageConfig.CornerType.ALL, true,
                            false, 0, 0, false, true, CacheStrategy.SOURCE, false, Int.MIN_VALUE, Int.MIN_VALUE,
                            null, false, false, null, false, null
                    )
            )
        }
        // Guards addView, which throws if the child already has a parent.
        if (contentView.parent != null) {
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        // Clearing first keeps exactly one child in the group.
        group.removeAllViews()
        group.addView(contentView)
        // Only a SimpleAdStateListener receives onContentReady; other listeners get exposure but
        // no ready signal.
        if (container.stateListener is SimpleAdStateListener) {
            (container.stateListener as SimpleAdStateListener).onContentReady()
        }
    }

    /**
     * Holds the request's container, data and target frame, since the SDK callbacks carry none of
     * them.
     */
    private class PangolinBannerLoadListener(
            private val container: AdViewContainer,
            private val provider: PangolinBannerProvider,
            private val data: AdItem,
            private val parent: FrameLayout
    ) : TTAdNative.NativeExpressAdListener {

        /**
         * A load error goes straight to the fallback; the cast relies on renderContent having
         * checked for PangolinAdData before loading.
         */
        override fun onError(i: Int, s: String?) {
            AppIdReporter.report(
                data,
                StringBuilder().append("头条BannerSDK加载失败code:").append(i).append('_'),
                CLAd.config.application,
                "ads_sdk_event"
            )
            provider.showFallbackView(container, parent, data as PangolinAdData)
        }

        override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
            // An empty result or a destroyed context ends the callback silently: no fallback is
            // shown and no result is reported.
            if (list.isNullOrEmpty() || ActivityUtils.isDestroyed(container.context)) {
                return
            }
            // Only the first ad is used, matching the slot's ad count of 1.
            provider.expressAd = list[0]
            val loadedAd = provider.expressAd
            // BannerGalraTix wraps the ad with the item id and is shared by the download and
            // interaction listeners; if the first entry is null, the fallback is shown instead.
            val material = if (loadedAd != null) {
                BannerGalraTix(loadedAd, data.getId())
            } else {
                provider.showFallbackView(container, parent, data as PangolinAdData)
                return
            }
            var activity = container.context
            // The dislike callback is registered only when the container's context is an Activity,
            // which setDislikeCallback takes.
            if (provider.expressAd != null && activity != null && activity is Activity) {
                provider.expressAd?.setDislikeCallback(
                        activity,
                        PangolinBannerDislikeCallback(provider)
                )
            }
            //设置交互类型字段，可选值2/3/4/5
            provider.adType = provider.expressAd?.interactionType?.let {
                // Interaction types 2 to 5 pass through unchanged; any other value, or a null ad,
                // yields -1.
                when (it) {
                    2 -> {
                        2
                    }
                    3 -> {
                        3
                    }
                    4 -> {
                        4
                    }
                    5 -> {
                        5
                    }
                    else -> {
                        -1
                    }
                }
            } ?: -1
            // Marks a loaded SDK ad; showFallbackView sets -1 instead.
            provider.state = 1

            AnalyticsHelper.trackEvent(
                    CLAd.config.application,
                    "ads_info_event",
                    StringBuilder("头条Banner_")
                            .append(provider.expressAd?.interactionType)
                            .append('_')
                            .append(data.getId()).toString()
            )
            AppIdReporter.report(
                    data,
                    StringBuilder("头条Banner类型_")
                            .append(provider.expressAd?.interactionType)
                            .append('_'),
                    CLAd.config.application,
                    "ads_sdk_event"
            )
            // All listeners are attached before render(), since the render outcome arrives through
            // the interaction listener.
            provider.expressAd?.setDownloadListener(PangolinBannerDownloadListener(material))
            provider.expressAd?.setExpressInteractionListener(
                PangolinBannerInteractionListener(
                    data,
                    container,
                    material,
                    provider,
                    parent,
                )
            )
            //5、render调用方法触发，render真正完成时单独回调
            provider.expressAd?.render()
        }
    }

    /**
     * Handles clicks, exposure and the render outcome of the express ad for one request.
     */
    private class PangolinBannerInteractionListener(
            private val data: AdItem,
            private val container: AdViewContainer,
            private val material: BannerGalraTix,
            private val provider: PangolinBannerProvider,
            private val parent: ViewGroup,
    ) : TTNativeExpressAd.ExpressAdInteractionListener {

        /**
         * A click binds the container to the data, notifies the state listener and submits the
         * material through GalraTixAccessor.
         */
        override fun onAdClicked(view: View?, i: Int) {
            val config = CLAd.config
            AdEventReporter.reportAdEvent(
                    data,
                    "头条Banner_点击_",
                    config.application,
                    "ads_sdk_event"
            )
            (data as PangolinAdData).attachView(container)
            container.stateListener?.onAdClicked(data)
            GalraTixAccessor.submitRequest(material)
        }

        override fun onAdShow(view: View?, i: Int) {
            val config = CLAd.config
            AdEventReporter.reportAdEvent(
                    data,
                    "头条Banner_曝光_",
                    config.application,
                    "ads_sdk_event"
            )
            (data as PangolinAdData).onShown(container)
            container.stateListener?.onAdExposure(data)
        }

        /**
         * A render failure is logged with its code and then leads to the fallback.
         */
        override fun onRenderFail(view: View?, s: String?, i: Int) {
            AppIdReporter.report(
                data,
                StringBuilder().append("头条BannerSDK渲染失败code:").append(i).append('_'),
                CLAd.config.application,
                "ads_sdk_event"
            )
            provider.showFallbackView(container, parent, data as PangolinAdData)
        }

        /**
         * Success is reported before the size check; v and v1 are the rendered width and height in
         * dp, and a zero on either sends the call to the fallback.
         */
        override fun onRenderSuccess(view: View?, v: Float, v1: Float) {
            AdReporter.reportResult(data, true)
            if (view != null && v > 0 && v1 > 0) {
                //返回view的宽高 单位 dp
                provider.onFilled?.invoke()
                // Removes any click listener on the container before the SDK view takes its place
                // in parent.
                container.setOnClickListener(null)
                parent.removeAllViews()
                parent.addView(view)
                if (container.stateListener is SimpleAdStateListener) {
                    (container.stateListener as SimpleAdStateListener).onContentReady()
                }
            } else {
                provider.showFallbackView(container, parent, data as PangolinAdData)
            }
        }
    }

    /**
     * Only active download progress is forwarded; every other download state is ignored.
     */
    private class PangolinBannerDownloadListener(
            private val material: BannerGalraTix
    ) : TTAppDownloadListener {
        override fun onIdle() {}

        /**
         * Each active-progress callback submits the material with the file name.
         */
        override fun onDownloadActive(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {
            GalraTixAccessor.submitDownload(material, fileName)
        }

        override fun onDownloadPaused(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {}

        override fun onDownloadFailed(totalBytes: Long, currentBytes: Long, fileName: String?, appName: String?) {}

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {}

        override fun onInstalled(fileName: String?, appName: String?) {}
    }
}
