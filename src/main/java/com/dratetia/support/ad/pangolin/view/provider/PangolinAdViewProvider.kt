package com.dratetia.support.ad.pangolin.view.provider

import ad.api.AdItem
import adtemplate.ViewAdTemplate
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.clutils.utils.DimensionUtils

/**
 * A Pangolin express ad rendered by the SDK at getWidthDp x getHeightRatio dp and wrapped by
 * wrapPangolinView; when the SDK fails, onFailed takes over, or else bindMainView draws the item
 * from its own data.
 */
abstract class PangolinAdViewProvider : ViewAdTemplate() {

    var expressAd: TTNativeExpressAd? = null
        private set

    private var destroyed = false

    override fun getLayoutId(): Int = R.layout.clad_pangolin_container_banner

    override fun accepts(data: AdItem): Boolean = data is PangolinAdData

    /** Width of the express ad in dp; the screen width by default. */
    open fun getWidthDp(context: Context): Float =
        DimensionUtils.systemPxToDipFloat(context.resources.displayMetrics.widthPixels.toFloat())

    /** Height of the express ad in dp; 0 lets the SDK choose. */
    open fun getHeightRatio(context: Context): Float = 0f

    /** The view that shows the SDK-rendered ad view. */
    open fun wrapPangolinView(view: View): View = view

    /** The view drawn from the item's own data when the SDK has no ad; null shows nothing. */
    abstract fun bindMainView(container: AdViewContainer, parent: ViewGroup, data: PangolinAdData): View?

    override fun renderContent(container: AdViewContainer, contentView: View, data: AdItem) {
        val ad = data as? PangolinAdData ?: return
        destroyed = false
        val parent = contentView.findViewById<FrameLayout>(R.id.clad_gdt_container_banner)
        val context = container.context
        AdReporter.reportRequest(ad)
        val slot = AdSlot.Builder()
            .setCodeId(ad.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(getWidthDp(context), getHeightRatio(context))
            .build()
        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                showFallback(container, parent, ad)
            }

            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                val expressAd = list?.firstOrNull() ?: return showFallback(container, parent, ad)
                if (destroyed) {
                    expressAd.destroy()
                    return
                }
                this@PangolinAdViewProvider.expressAd?.destroy()
                this@PangolinAdViewProvider.expressAd = expressAd
                adType = expressAd.interactionType
                expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        ad.attachView(container)
                        container.stateListener?.onAdClicked(ad)
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        ad.onShown(container)
                        container.stateListener?.onAdExposure(ad)
                    }

                    override fun onRenderFail(view: View?, message: String?, code: Int) {
                        showFallback(container, parent, ad)
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        if (view == null) return showFallback(container, parent, ad)
                        AdReporter.reportResult(ad, true)
                        state = 2
                        parent.removeAllViews()
                        (view.parent as? ViewGroup)?.removeView(view)
                        parent.addView(wrapPangolinView(view))
                        onFilled?.invoke()
                        container.stateListener?.onContentReady()
                    }
                })
                expressAd.render()
            }
        })
    }

    private fun showFallback(container: AdViewContainer, parent: ViewGroup, data: PangolinAdData) {
        AdReporter.reportResult(data, false)
        val failed = onFailed
        if (failed != null) {
            failed.invoke()
            return
        }
        val view = bindMainView(container, parent, data) ?: return
        state = -1
        parent.removeAllViews()
        parent.addView(view)
        onFilled?.invoke()
        if (!data.imageUrl.isNullOrBlank()) {
            data.onShown(container)
            container.stateListener?.onAdExposure(data)
        }
    }

    override fun onDestroy() {
        destroyed = true
        expressAd?.destroy()
        expressAd = null
    }
}
