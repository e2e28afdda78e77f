/*
 * Renders a native ad for a KsAdData item inside an ad container, with a big-image fallback.
 * renderContent clears the host view, reports the request and asks the KsAdSDK load manager for a
 * native ad. The listener either builds a video or image view from the first returned ad and
 * registers it for interaction, or hands off to show. show is the single failure path: it reports
 * the failed result, then defers to onFailed if one is set, otherwise renders the item's own image
 * or hides the container. Both paths share the parent field, which renderContent assigns before
 * the load starts, and both cast this renderer to KsDialogAdProvider, so the concrete subclass
 * must be one or a ClassCastException is thrown.
 */
package ad.kuaishou2

import ad.api.AdItem
import ad.kuaishou.NativeGalraTix
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics.AnalyticsHelper
import app.veltevik.AppIdReporter
import adtemplate.ViewAdTemplate
import com.tormeren.duobao.app.AppContext
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.ks.R
import com.dratetia.support.ad.business.R as BusinessR
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.clutils.utils.DimensionUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsImage
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import provider.KsDialogAdProvider

/**
 * 快手信息流广告，SDK失败时渲染兜底大图
 */
abstract class KsAdRenderer : ViewAdTemplate() {
    val layoutRes: Int = R.layout.clad_ks_unified_single_ad_item

    /**
     * The inflated layout must contain clad_ks_single_ad_item_root, which renderContent looks up
     * as the host for every rendered view.
     */
    override fun getLayoutId(): Int = layoutRes

    /**
     * Overwritten on each accepts call, including calls that return false, so it holds the last
     * item offered rather than the last one accepted.
     */
    var adData: AdItem? = null
    override fun accepts(adItem: AdItem): Boolean {
        adData = adItem
        return adItem is KsAdData
    }

    override fun renderContent(
        container: AdViewContainer,
        view: View,
        adItem: AdItem
    ) {
        // The cast relies on accepts having returned true for this item; any other item type
        // throws ClassCastException here.
        val data = adItem as KsAdData
        // Assigns the shared parent before the load starts so the SDK callbacks and show can add
        // to it; clearing it drops whatever an earlier render left.
        parent = view.findViewById<ViewGroup>(R.id.clad_ks_single_ad_item_root)
        parent.removeAllViews()
        AdReporter.reportRequest(adItem)
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "快手开始请求_${adItem.id}")


        val scene = KsScene.Builder(data.sceneId.toLong()).build()

        // When getLoadManager returns null, the safe call skips the load, so neither the SDK ad
        // nor the fallback is rendered.
        val adManager: KsLoadManager? = KsAdSDK.getLoadManager()
        adManager?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
            // A load error goes straight to the fallback after its code has been reported.
            override fun onError(code: Int, msg: String?) {
                AppIdReporter.report(
                    adItem,
                    StringBuilder().append("快手SDK失败code:").append(code).append('_'),
                    CLAd.config.application,
                    "ads_sdk_event"
                )
                show(container, parent, adItem)
            }

            override fun onNativeAdLoad(data: List<KsNativeAd>?) {
                // Only the first ad of the batch is used; a null or empty list falls through to
                // show.
                val ksNativeAd = data?.getOrNull(0)
                if (ksNativeAd != null) {
                    providerType = 4
                    // interactionType maps to adType: 1 gives 4, 2 gives 3, and 0, -1 or any other
                    // value gives -1. Within this file the result feeds the two tracking events
                    // below.
                    adType =
                        when (ksNativeAd.interactionType) {
                            0, -1 -> -1
                            1 -> 4
                            2 -> 3
                            else -> -1
                        }
                    AnalyticsHelper.trackEvent(CLAd.config.application, "ads_info_event", "快手_信息流_${adType}_${adItem.id}")
                    AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "快手类型_${adType}_${adItem.id}")

                    // materialType 1 builds a video layout. Every other value builds an image
                    // layout, which yields null when the ad carries no image.
                    val currentView: View? = when (ksNativeAd.materialType) {
                        1 -> {
                            val videoConfig = KsAdVideoPlayConfig.Builder().videoSoundEnable(true)
                                .dataFlowAutoStart(false).build()
                            val videoView = ksNativeAd.getVideoView(container.context, videoConfig)
                            val provider = this@KsAdRenderer as KsDialogAdProvider
                            val adView = LayoutInflater.from(container.context)
                                .inflate(BusinessR.layout.provider_dialog_big_image_ks_video, provider.parent, false)
                            adView.findViewById<AdImageWrapperView>(BusinessR.id.ivContent)
                            val video = adView.findViewById<FrameLayout>(BusinessR.id.video_container)
                            adView.findViewById<SimpleDraweeView>(BusinessR.id.ad_logo)
                                .setImageURI(ksNativeAd.getAdSourceLogoUrl(0))
                            val layoutParams = video.layoutParams
                            // The video frame is provider.width less 24dp and keeps the source
                            // aspect ratio. For example, width 1080 with 24dp at 72 px gives 1008,
                            // and a 720x1280 source then gives a height of 1280*1008/720 = 1792.
                            val videoWidth = provider.width - DimensionUtils.dpToPx(24.0f)
                            layoutParams.width = videoWidth
                            layoutParams.height =
                                ((ksNativeAd.videoHeight * videoWidth).toFloat() / ksNativeAd.videoWidth).toInt()
                            video.layoutParams = layoutParams
                            video.addView(videoView)
                            adView.findViewById<TextView>(BusinessR.id.tvAtlasTitle).text = ksNativeAd.adDescription
                            adView
                        }
                        else -> {
                            val provider = this@KsAdRenderer as KsDialogAdProvider
                            // takeIf turns an empty list into null, so a null list and an empty
                            // list both reach the null branch and then show.
                            val image: KsImage? = ksNativeAd.imageList?.takeIf { it.isNotEmpty() }?.get(0)
                            if (image != null) {
                                val adView = LayoutInflater.from(container.context)
                                    .inflate(BusinessR.layout.provider_dialog_ks_big_image_ad, provider.parent, false)
                                adView.findViewById<AdImageWrapperView>(BusinessR.id.ivContent)
                                val imageView = adView.findViewById<SimpleDraweeView>(BusinessR.id.image)
                                adView.findViewById<SimpleDraweeView>(BusinessR.id.ad_logo)
                                    .setImageURI(ksNativeAd.getAdSourceLogoUrl(0))
                                // The inflated root takes the full provider width. The image
                                // inside is 32dp narrower and is scaled by the source image's
                                // height-to-width ratio using float division.
                                val viewParams = adView.layoutParams
                                viewParams.width = provider.width
                                adView.layoutParams = viewParams
                                val imageParams = imageView.layoutParams
                                val imageWidth = provider.width - DimensionUtils.dpToPx(32.0f)
                                imageParams.width = imageWidth
                                imageParams.height = ((image.height * imageWidth).toFloat() / image.width).toInt()
                                imageView.layoutParams = imageParams
                                imageView.setImageURI(image.imageUrl)
                                adView.findViewById<TextView>(BusinessR.id.tvAtlasTitle).text = ksNativeAd.adDescription
                                adView
                            } else {
                                null
                            }
                        }
                    }

                    // Success path: report a filled result, attach the view, then register it with
                    // itself as the only clickable view, handled by NativeAdListener.
                    if (currentView != null) {
                        onFilled?.invoke()
                        AdReporter.reportResult(adItem, true)

                        (currentView.parent as? ViewGroup)?.removeView(currentView)
                        parent.addView(currentView)
                        // The cast to ViewGroup relies on both inflated layouts having a ViewGroup
                        // root.
                        ksNativeAd.registerViewForInteraction(null, currentView as ViewGroup,
                            arrayListOf<View>(currentView),
                            NativeAdListener(
                                adItem as KsAdData,
                                container,
                                NativeGalraTix(
                                    ksNativeAd,
                                    adItem.adId,
                                )
                            )
                        )
                        (container.stateListener as? SimpleAdStateListener)?.onContentReady()
                    } else {
                        // Reached when the image branch finds no image in the ad.
                        show(container, parent, adItem)
                    }
                } else {
                    show(container, parent, adItem)
                }
            }
        })
    }

    /**
     * Set in renderContent; reading it before then throws UninitializedPropertyAccessException. In
     * show, the parameter of the same name shadows this field.
     */
    lateinit var parent: ViewGroup

    /**
     * 渲染广告
     */
    fun show(container: AdViewContainer, parent: ViewGroup, adItem: KsAdData) {
        // Returns before any reporting when the container's context is already destroyed, so that
        // case is neither tracked nor reported as a result.
        if (AppContext.isDestroyed(container.context)) return
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "快手SDK返回失败_${adItem.adId}")
        AdReporter.reportResult(adItem, false)
        // A set onFailed takes over the failure path, so nothing is rendered here. The
        // failed load has already been reported by this point.
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        val provider = this as KsDialogAdProvider
        val imgUrl = adItem.imageUrl
        // Only a non-blank image URL counts as a fill: onFilled, onShown and onAdLoaded all run
        // before the view is built.
        if (!imgUrl.isNullOrBlank()) {
            onFilled?.invoke()
            adItem.onShown(container)
            container.stateListener?.onAdLoaded(adItem)
        }
        val contentView = if (imgUrl.isNullOrBlank()) {
            // A blank URL hides the container and its parent. An empty View still replaces the
            // content; nothing was reported as shown.
            container.visibility = View.GONE
            if (container.parent is ViewGroup) (container.parent as ViewGroup).visibility = View.GONE
            View(container.context)
        } else {
            val view = LayoutInflater.from(container.context)
                .inflate(BusinessR.layout.provider_dialog_big_image_ad, parent, false)
            val wrapView = view.findViewById<AdImageWrapperView>(BusinessR.id.ivContent)
            val image = view.findViewById<SimpleDraweeView>(BusinessR.id.image)

            val layoutParams = image.layoutParams
            // Uses the same 32dp margin as the SDK image path, so both kinds of fill render at one
            // width.
            val widthPx = (provider.width - DimensionUtils.dpToPx(32.0f))
            layoutParams.width = widthPx
            layoutParams.height = if (adItem.imageHeight != null && adItem.imageWidth != null && adItem.imageWidth != 0)
                // This is integer arithmetic. Without both image dimensions, or with a zero width, it
                // falls back to a 1:2 height-to-width ratio, so width 984 gives height 492.
                adItem.imageHeight!! * widthPx / adItem.imageWidth!! else widthPx * 320 / 640
            image.layoutParams = layoutParams
            wrapView.setAdData(3, adItem)
            image.setImageURI(adItem.imageUrl)
            view.findViewById<TextView>(BusinessR.id.tvAtlasTitle).text = adItem.title
            view
        }
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        parent.removeAllViews()
        parent.addView(contentView)
        (container.stateListener as? SimpleAdStateListener)?.onContentReady()
    }
}
