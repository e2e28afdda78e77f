/*
 * Renders one native ad into a template layout. renderContent clears the root view group, reports
 * the request and starts a one-ad load, passing the bidding token when the item carries one. On
 * load, the first ad goes into a NativeAdContainer: the subclass's createNativeView builds the
 * view, or createMediaView for pattern type 2. The ad is then bound for exposure and click events
 * and added to parent. No ad, an empty list, a null view and an SDK error after binding all go
 * through showFallbackAd, which either hands off to onFailed or puts createFallbackView's view in
 * place.
 */
package app.ads2

import app.crash.isDestroyedContext

import adtemplate.ViewAdTemplate
import ad.api.AdItem
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import app.analytics.AnalyticsHelper
import app.ad2.NativeUnifiedGalraTix
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.dratetia.support.ad.business.utils.AdReflectUtils
import android.view.View
import android.view.ViewGroup

abstract class GdtSingleAdHolder:ViewAdTemplate() {

    /**
     * Assigned in renderContent before any load callback exists; reading it before the first
     * render throws.
     */
    lateinit var parent:ViewGroup

    var adData: AdItem? = null

    /**
     * Ad from the latest successful load, shared by onResume, onDestroy, the click handler and the
     * next render.
     */
    var nativeAd: NativeUnifiedADData? = null

    override fun getLayoutId(): Int = R.layout.clad_gdt_unified_single_ad_item

    override fun accepts(data: AdItem): Boolean {
        // Stored even when the item is rejected, so adData holds the last item offered, not the
        // last one accepted.
        adData = data
        return data is GDTAdData
    }

    override fun onDestroy() {
        nativeAd?.destroy()
    }

    override fun onResume() {
        nativeAd?.resume()
    }

    override fun renderContent(container: AdViewContainer, adContainer: View, data: AdItem) {
        data as GDTAdData
        // Releases the previous load's ad before a new request, because this holder keeps only
        // one.
        nativeAd?.destroy()
        parent =
            adContainer.findViewById<ViewGroup>(R.id.clad_gdt_single_ad_item_root)
        // Clears the root so a re-render never leaves an old ad or fallback beside the new one.
        parent.removeAllViews()

        AdReporter.reportRequest(data)
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "广点通开始请求_${data.id}")



        val context = container.context
        val posId = data.posId

        val adCallback = object: NativeADUnifiedListener {
          override fun onNoAD(error: AdError?) {
            AppIdReporter.report(
                    data,
                    StringBuilder("广点通SDK失败code:").append(error?.errorCode).append('_'),
                    CLAd.config.application, "ads_sdk_event"
            )
            // A no-fill answer replaces the root's content with the fallback, or defers to
            // onFailed.
            showFallbackAd(container, parent, data)
          }

          override fun onADLoaded(ads: List<NativeUnifiedADData>?) {
            // Only the first ad is used; a null or empty list takes the fallback branch at the
            // end.
            val nativeData = ads?.getOrNull(0)
            if (nativeData != null) {
              nativeAd = nativeData
              // Reads the nested SDK field a.t.at of the loaded ad
              val adNetworkText = try {
                AdReflectUtils.getFieldValue("a", nativeData)
                        ?.let { AdReflectUtils.getFieldValue("t", it) }
                        ?.let { AdReflectUtils.getFieldValue("at", it) }
                        ?.toString()
              } catch (e: Exception) {
                e.printStackTrace()
                null
              }
              // 4 when that package has no launch intent on this device, otherwise 3
              adType = if (!adNetworkText.isNullOrBlank() && CLAd.config.application.packageManager.getLaunchIntentForPackage(adNetworkText) == null) {
                4
              } else {
                3
              }
              // The chosen type is part of the label, e.g. 3 gives the prefix 广点通_信息流_3_.
              AppIdReporter.report(
                      data,
                      StringBuilder("广点通_信息流_").append(adType).append('_'),
                      CLAd.config.application, "ads_info_event"
              )
              // Marks a successful fill; showFallbackAd sets -1 instead.
              state = 2

              val nativeAdContainer = NativeAdContainer(container.context)
              var pair: Pair<MediaView, View>? = null
              // Pattern type 2 uses the subclass's media pair, whose second element is the view
              // shown; the base createMediaView returns null, so without an override such ads fall
              // back.
              var adView = if (nativeData.adPatternType == 2) {
                pair = createMediaView(container, nativeAdContainer, nativeData)
                pair?.second
              } else {
                createNativeView(container, nativeAdContainer, nativeData)
              }
              if (adView != null) {
                onFilled?.invoke()
                AdReporter.reportResult(data, true)
                // Detaches the view from any earlier parent, since Android's addView throws when a
                // view already has one.
                if (adView.parent != null) {
                  val parentAdView = adView.parent as ViewGroup
                  parentAdView.removeView(adView)
                }
                nativeAdContainer.addView(adView)

                // Exposure and click events are forwarded to the item, the container's state
                // listener and the reporters.
                nativeData.setNativeAdEventListener(object : NativeADEventListener {
                  override fun onADExposed() {
                    AdEventReporter.reportAdEvent(data, "广点通_曝光_", CLAd.config.application,
                            "ads_sdk_event")
                    data.onAdExposed(container)
                    container.stateListener?.onAdExposure(data)
                    // The bidding price is converted through Double and truncated, e.g. 12.9
                    // becomes 12; a win notice is sent only when a price exists.
                    var price: Int? = data.ext?.gdtBidding?.price?.toDouble()?.toInt()
                    if (price != null) {
                      nativeAd?.sendWinNotification(price)
                    }
                  }

                  override fun onADClicked() {
                    AdEventReporter.reportAdEvent(data, "广点通_点击_", CLAd.config.application,
                            "ads_sdk_event")
                    data.onAdClicked(container)
                    container.stateListener?.onAdClicked(data)
                    // Uses the stored nativeAd, which this load set to the same ad before the
                    // listener was attached.
                    GalraTixAccessor.submitRequest(request = NativeUnifiedGalraTix(nativeAd!!, data.id))
                  }

                  override fun onADError(error: AdError?) {
                    AppIdReporter.report(
                            data,
                            StringBuilder("广点通SDK失败code:").append(error?.errorCode).append('_'),
                            CLAd.config.application, "ads_sdk_event"
                    )
                    // For error code 6000 the message is reported as a second event, besides the
                    // code.
                    if (error?.errorCode == 6000) {
                      AppIdReporter.report(
                              data,
                              StringBuilder("广点通SDK失败msg:").append(error.errorMsg).append('_'),
                              CLAd.config.application, "ads_sdk_event"
                      )
                    }
                    // An error after the ad has been attached still swaps the root's content for
                    // the fallback.
                    showFallbackAd(container, parent, data)
                  }

                  override fun onADStatusChanged() {

                  }

                })
                //可参考以下代码绑定视图
                nativeData.bindAdToView(
                        container.context,
                        nativeAdContainer,
                        null,
                        listOf(adView)
                )
                // Video binding needs the MediaView from the subclass's pair; playback starts
                // muted and autoplays under the ALWAYS policy.
                if (nativeData.adPatternType == 2 && pair?.first != null) {
                  val videoOption: VideoOption =
                          VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build()
                  // All media callbacks are empty, so no video progress is reported.
                  nativeData.bindMediaView(pair.first, videoOption, object : NativeADMediaListener {
                    override fun onVideoLoading() {
                    }

                    override fun onVideoLoaded(videoDuration: Int) {
                    }

                    override fun onVideoError(error: AdError) {
                    }

                    override fun onVideoInit() {
                    }

                    override fun onVideoReady() {
                    }

                    override fun onVideoClicked() {
                    }

                    override fun onVideoCompleted() {
                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoPause() {
                    }

                    override fun onVideoResume() {
                    }

                    override fun onVideoStop() {
                    }

                  })
                }
                // The container joins the root only after the ad is bound, so it appears already
                // bound.
                parent.addView(nativeAdContainer)
                // Only a SimpleAdStateListener is told that content is ready.
                if (container.stateListener is SimpleAdStateListener){
                  (container.stateListener as SimpleAdStateListener).onContentReady()
                }
              } else {
                showFallbackAd(container, parent, data)
              }
            } else {
              showFallbackAd(container, parent, data)
            }
          }
        }

        // A non-blank bidding token selects the constructor that loads that bid; otherwise a plain
        // request is made for posId.
        var adToken = data.ext?.gdtBidding?.token ?: ""
        val adManager = if (adToken.isNotBlank()) {
          NativeUnifiedAD(context, posId,
                  adCallback, adToken)
        } else {
          NativeUnifiedAD(context, posId,
                  adCallback)
        }
        // Requests exactly one ad, matching the single-ad layout.
        adManager.loadData(1)
    }

    fun showFallbackAd(
            container: AdViewContainer,
            parentView: ViewGroup,
            data: GDTAdData
    ) {
        // Returns at once for a destroyed context, so nothing is reported or attached to a
        // finished screen.
        if(container.context.isDestroyedContext()){
            return
        }
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "广点通SDK返回失败_${data.adInfo}")
        AdReporter.reportResult(data, false)
        // An onFailed handler takes over entirely and no fallback view is built; otherwise state
        // becomes -1 and the fallback fills the slot.
        if(onFailed != null){
            onFailed?.invoke()
        }else{
            state = -1
            // onFilled still fires on this branch, because the fallback occupies the slot.
            onFilled?.invoke()
            val adView = createFallbackView(container, parentView, data)
            // A fallback without an image hides the container, so no show is reported for it.
            if (container.visibility != View.GONE) {
                data.onShown(container)
                container.stateListener?.onAdExposure(data)
            }
            // Detaching and then clearing the root make the fallback its only child, even if a
            // loaded ad was shown earlier.
            if(adView.parent!=null){
                val adParent = adView.parent as ViewGroup
                adParent.removeView(adView)
            }
            parentView.removeAllViews()
            parentView.addView(adView)
            if (container.stateListener is SimpleAdStateListener){
                (container.stateListener as SimpleAdStateListener).onContentReady()
            }
        }
    }

    /**
     * Builds the view for non-video ads; returning null sends the render to showFallbackAd.
     */
    abstract fun createNativeView(container: AdViewContainer, parentView: ViewGroup, data: NativeUnifiedADData): View?

    open fun createMediaView(container: AdViewContainer, parentView: ViewGroup, data: NativeUnifiedADData): Pair<MediaView, View>? {
        // With no video view by default, pattern-type-2 ads fall back unless a subclass overrides
        // this.
        return null
    }

    /**
     * Must always return a view; it becomes the root's only child.
     */
    abstract fun createFallbackView(container: AdViewContainer, parentView: ViewGroup, data: GDTAdData): View
}
