/*
 * Renders a Baidu feed ad into a template container and falls back to the item's own image when
 * the SDK gives nothing. renderContent clears the root view, reports the request and asks
 * BaiduNativeManager for a feed ad. On load it builds a big-image layout sized from the provider's
 * adWidth, wires click and exposure callbacks and adds the layout. A failure or an empty list goes
 * to renderFallbackAd instead. Both paths cast this to BaiduDialogAdProvider, so a subclass of any
 * other type throws ClassCastException. parent is assigned in renderContent before the request
 * starts, which the fallback path relies on.
 */
package app.veltevik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adtemplate.ViewAdTemplate
import ad.api.AdItem
import adprovider.BaiduDialogAdProvider
import app.analytics.AnalyticsHelper
import app.imageload.ImageLoader
import cn.branonex.valbevia.feature.ValbeViaFacade
import cn.branonex.valbevia.model.AdEventType
import com.baidu.mobad.feeds.BaiduNativeManager
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.baidu.BaiduAdData
import com.dratetia.support.ad.baidu.R
import com.dratetia.support.ad.business.R as BusinessR
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DimensionUtils
import clicklistener.ClickDispatcher

abstract class BaiduAdRenderer: ViewAdTemplate(){

    override fun getLayoutId(): Int = R.layout.clad_baidu_unified_single_ad_item

    /**
     * Reading this before renderContent has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parent: ViewGroup

    var adData: AdItem? = null

    override fun accepts(data: AdItem): Boolean {
        // Stored before the type check, so adData holds the last item offered, even one that is
        // not a BaiduAdData.
        adData=data
        return data is BaiduAdData
    }

    override fun renderContent(container: AdViewContainer, adView: View, data: AdItem) {
        // The cast holds only for items that accepts returned true for; any other AdItem throws
        // here.
        val iAdData = data as BaiduAdData
        parent = adView.findViewById(R.id.clad_baidu_single_ad_item_root)
        // Clears an ad left over from an earlier render when the template view is reused.
        parent.removeAllViews()
        AdReporter.reportRequest(data)
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "百度开始请求_" + data.id)
        val manager = BaiduNativeManager(container.context, iAdData.adPlaceId)
        val requestParametersBuilder = RequestParameters.Builder()
            .downloadAppConfirmPolicy(2)
        manager.loadFeedAd(requestParametersBuilder.build(), object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(list: List<NativeResponse>) {
                // Only the first response is used; an empty list goes to the fallback path.
                val viewData = list.getOrNull(0)
                if(viewData!=null){
                    // The fallback path passes the same value 3 to setAdData.
                    adType = 3
                    // The width and the inflate parent come from the dialog provider subclass
                    val provider = this@BaiduAdRenderer as BaiduDialogAdProvider
                    val context = container.context
                    // The view is inflated against the provider's parent only for its layout
                    // params; it is not attached, because it is added to parent further down.
                    val view = LayoutInflater.from(context).inflate(BusinessR.layout.provider_dialog_big_image_ad, provider.parent, false)
                    val imgContent = view.findViewById<AdImageWrapperView>(BusinessR.id.ivContent)
                    val adLog = view.findViewById<ImageView>(BusinessR.id.ad_logo)
                    val params = imgContent.layoutParams
                    // The image is the ad width minus 32dp. For example, an adWidth of 918 at 3x
                    // density gives 918 - 96 = 822.
                    params.width = provider.adWidth - DimensionUtils.dpToPx(32f)
                    var height: Int
                    if (viewData.mainPicHeight > 0 && viewData.mainPicWidth > 0) {
                        // Keeps the picture's aspect ratio: a 1280x720 picture at width 822 gives
                        // 822*720/1280 = 462. With a missing size it falls back to 2:1, here 411.
                        height = params.width * viewData.mainPicHeight / viewData.mainPicWidth
                    } else {
                        height = params.width * 320 / 640
                    }
                    params.height = height
                    imgContent.layoutParams = params
                    // Prefers the main image, then the first of several pictures, otherwise passes
                    // an empty URL to the loader.
                    val imgUrl = if (!viewData.imageUrl.isNullOrBlank()) {
                        viewData.imageUrl
                    } else if (viewData.multiPicUrls.isNotEmpty()) {
                        viewData.multiPicUrls[0]
                    } else {
                        ""
                    }
                    val image = view.findViewById<ImageView>(BusinessR.id.image)
                    ImageLoader.load(image.context, ImageConfig(imgUrl, null, 0, image, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null))
                    val tvAtlasTitle = view.findViewById<TextView>(BusinessR.id.tvAtlasTitle)
                    tvAtlasTitle.text = viewData.title
                    // The ad logo is hidden when the response has no logo URL.
                    if (viewData.adLogoUrl.isNullOrBlank()) {
                        adLog.visibility = View.GONE
                    } else {
                        adLog.visibility = View.VISIBLE
                        ImageLoader.load(container.context, ImageConfig(viewData.adLogoUrl, null, 0, adLog, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, CacheStrategy.SOURCE, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null))
                    }

                    // The fill callback and the success report both run before the view is
                    // attached.
                    onFilled?.invoke()
                    AdReporter.reportResult(data, true)
                    if (view.parent != null) {
                        val viewParent = (view.parent as ViewGroup)
                        viewParent.removeView(view)
                    }

                    // Clicks on the whole container go through ClickDispatcher with this response.
                    container.setOnClickListener(ClickDispatcher(viewData, container))
                    // Registering the container lets the SDK detect exposure and clicks on it and
                    // call back below.
                    viewData.registerViewForInteraction(container, object : NativeResponse.AdInteractionListener {
                        override fun onAdClick() {
                            AdEventReporter.reportAdEvent(data, "百度_点击_", CLAd.config.application, "ads_sdk_event")
                            val bdData = data
                            // The analytics event and the state listener fire on every click. The
                            // clickReported flag limits the Open event and the click tracking URLs
                            // to once per item.
                            if (!bdData.clickReported) {
                                ValbeViaFacade.sendEventWithAdId(AdEventType.Open, bdData.adId)
                                bdData.clickReported = true
                                val openEvents = bdData.clickUrls
                                openEvents.forEach { s: String -> bdData.sendTrackUrl(bdData.buildTrackUrl(s, container)) }
                            }
                            val stateListener = container.stateListener
                            if (stateListener != null) {
                                stateListener.onAdClicked(data)
                            }
                        }

                        override fun onADExposed() {
                            AdEventReporter.reportAdEvent(data, "百度_曝光_", CLAd.config.application, "ads_sdk_event")
                            val bdData = data
                            // Same rule for exposure: exposureReported limits the Show event and
                            // the exposure URLs to once per item, while the analytics event fires
                            // on each callback.
                            if (!bdData.exposureReported) {
                                ValbeViaFacade.sendEventWithAdId(AdEventType.Show, bdData.adId)
                                bdData.exposureReported = true
                                val openEvents = bdData.exposureUrls
                                openEvents.forEach { s: String -> bdData.sendTrackUrl(bdData.buildTrackUrl(s, container)) }
                            }
                            val stateListener = container.stateListener
                            if (stateListener != null) {
                                stateListener.onAdExposure(data)
                            }
                        }

                        // Union clicks and status changes are ignored.
                        override fun onAdUnionClick() {

                        }

                        override fun onADStatusChanged() {

                        }
                    })
                    // The view is added only after its callbacks are wired.
                    parent.addView(view)

                    // Only a SimpleAdStateListener is told that content is ready; other listener
                    // types are not.
                    if(container.stateListener is SimpleAdStateListener){
                        (container.stateListener as SimpleAdStateListener).onContentReady()
                    }
                }else{
                    renderFallbackAd(container, parent, data)
                }
            }

            override fun onNativeFail(nativeErrorCode: NativeErrorCode) {
                // The SDK error code goes into the label, then the item's own image is tried.
                AppIdReporter.report(data, StringBuilder().append("百度SDK失败code:").append(nativeErrorCode).append('_'), CLAd.config.application, "ads_sdk_event")
                renderFallbackAd(container, parent, data)

            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onVideoDownloadSuccess() {

            }

        })
    }

    fun renderFallbackAd(
        container: AdViewContainer,
        parent: ViewGroup,
        data: BaiduAdData
    ) {
        // This event is tracked on every fallback, even when onFailed takes over below.
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "ads_sdk_event",
            "百度SDK返回失败_" + data.adId
        )
        AdReporter.reportResult(data, false)
        @Suppress("IfThenToElvis")
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        // With an image available, fill and exposure are reported before the view is built.
        if (!data.res.isNullOrBlank()) {
            onFilled?.invoke()
            // Exposure is reported here, before the view is added.
            data.reportExposure(container)
            container.stateListener?.onAdExposure(data)
        }
        // The width comes from the dialog provider subclass
        val provider = this as BaiduDialogAdProvider
        val adView: View
        // With no image, the container and its parent are hidden, and an empty View replaces the
        // old content so the slot is cleared.
        if (data.res.isNullOrBlank()) {
            container.visibility = View.GONE
            if (container.parent is ViewGroup) {
                (container.parent as ViewGroup).visibility = View.GONE
            }
            adView = View(container.context)
        } else {
            val context = container.context
            adView = LayoutInflater.from(context).inflate(BusinessR.layout.provider_dialog_big_image_ad, parent, false)
            val imgContent = adView.findViewById<AdImageWrapperView>(BusinessR.id.ivContent)
            val params = imgContent.layoutParams
            val width = provider.adWidth - DimensionUtils.dpToPx(32f)
            // Same sizing as the SDK path: the item's own ratio, or 2:1 when either size is null
            // or the width is zero.
            val height: Int = if (data.bitHeight != null && data.bitWidth != null && data.bitWidth != 0) {
                (data.bitHeight!! * width) / data.bitWidth!!
            } else {
                // For example, a width of 822 gives 822*320/640 = 411.
                width * 320 / 640
            }
            params.width = width
            params.height = height
            imgContent.layoutParams = params
            imgContent.setAdData(3, data)
            val image = adView.findViewById<ImageView>(BusinessR.id.image)
            ImageLoader.load(image.context, ImageConfig(data.res, null, 0, image, false, 0, ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false, Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null))
            val tvAtlasTitle = adView.findViewById<TextView>(BusinessR.id.tvAtlasTitle)
            tvAtlasTitle.text = data.title

        }
        if (adView.parent != null) {
            val viewParent = adView.parent as ViewGroup
            viewParent.removeView(adView)
        }

        // Clears any earlier content so only the new ad view remains in parent.
        parent.removeAllViews()
        parent.addView(adView)
        // As on the SDK path, only a SimpleAdStateListener gets onContentReady.
        if(container.stateListener is SimpleAdStateListener){
            (container.stateListener as SimpleAdStateListener).onContentReady()
        }
    }
}
