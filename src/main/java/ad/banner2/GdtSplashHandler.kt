/*
 * Shows a splash ad in an AdViewContainer. For GDTAdData it builds a SplashAD on the host Activity
 * and lets the SDK fetch and render into the container; other items, or GDT items with no
 * reachable Activity, are drawn as an image loaded from slotId. GdtSplashListener receives the SDK
 * callbacks, reads splashAd back from this handler and calls showImageFallback when no ad arrives.
 * splashAd is assigned only on the SDK path, so the listener depends on bindView having taken that
 * path. onDismiss is the caller's hook, run when the ad is dismissed.
 */
package ad.banner2

import app.crash.isDestroyedContext

import ad.api.AdItem
import adtemplate.AdViewHandler
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.veltevik.AdEventReporter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.gdt.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdLoaderViewContainer
import com.dratetia.support.ad.view.AdViewContainer
import com.qq.e.ads.splash.SplashAD
import image.CacheManager
import util.findActivity

class GdtSplashHandler(skipView: View, val onDismiss: () -> Unit) : AdViewHandler() {

    /**
     * Assigned only in bindView's Activity branch; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splashAd: SplashAD

    /**
     * Kept so onDetach can unbind the view later; stays null when only non-GDT items were bound.
     */
    var gdtAdData: GDTAdData? = null

    override fun getLayoutId(): Int {
        return R.layout.clad_gdt_splash_image
    }

    override fun accepts(data: AdItem): Boolean {
        return data is GDTAdData
    }

    override fun bindView(container: AdViewContainer, data: AdItem) {
        if (data is GDTAdData) {
            gdtAdData = data
            // SplashAD needs an Activity, so when none is found the image fallback is used
            // instead.
            if (container.context.findActivity() != null) {//考虑activity是否有效
                AdEventReporter.reportAdEvent(
                    data,
                    "广点通开始请求_",
                    CLAd.config.application,
                    "bu_splash"
                )
                AdReporter.reportRequest(data)
                val activity = container.context.findActivity() as Activity
                val listener = GdtSplashListener(
                    data,
                    container,
                    this
                )
                // A missing ext, bidding block or token all yield "", which selects the
                // constructor without a token below.
                val token = data.ext?.gdtBidding?.token ?: ""
                // 有竞价token时带token请求
                splashAd = if (!token.isBlank()) {
                    SplashAD(activity, data.posId, listener, 0, token)
                } else {
                    SplashAD(activity, data.posId, listener, 0)
                }
                // Requests and renders in one call; the outcome arrives later through the
                // listener's callbacks.
                splashAd.fetchAndShowIn(container)
            } else {
                showImageFallback(container, data)
            }
        } else {
            // Non-GDT items skip the SDK: the image comes straight from slotId, and exposure is
            // reported here at once rather than from an SDK callback.
            released = false
            val wrapper = container.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
            val image: ImageView = container.findViewById(R.id.clad_splash_image)
            wrapper.setAdData(3, data)
            // Same loading chain as in showImageFallback, so both image paths behave alike.
            CacheManager.with(container.context)
                .load(data.slotId)
                .preLoad(Priority.HIGH)
                .ignoreGlideCache(true)
                .diskCache(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .into(image)
            data.onShown(container)
            container.stateListener?.onAdExposure(data)
        }
    }

    //用于item回收复用时，回收广告view使用
    override fun onRecycle(container: AdViewContainer, data: AdItem) {
    }

    //用于解绑广告View与广告，如果广告有涉及到广告View的视图tracker，此处执行解绑，如sdk中的广点通
    override fun onDetach(container: AdViewContainer, data: AdItem) {
        // released comes from the base handler; the view is only unbound while it is still false.
        if (!released) {
            gdtAdData?.detachView(container)
        }
    }

    /**
     * Reached from bindView when there is no Activity and from the listener's onNoAD. It returns
     * early on a destroyed context so nothing is inflated into a dead screen.
     */
    fun showImageFallback(container: AdViewContainer, data: AdItem) {
        if (container.context.isDestroyedContext()) {
            return
        }
        AdEventReporter.reportAdEvent(
            data,
            "广点通开屏view创建失败_",
            CLAd.config.application,
            "bu_splash"
        )
        AdReporter.reportResult(data, false)
        // The local copy lets the nullable base-class hook be smart-cast; when set, it takes over
        // completely and no views are touched.
        val onFailed = onFailed
        if (onFailed != null) {
            onFailed.invoke()
        } else {
            // Clears any SDK views before either reporting failure or inflating the image layout.
            container.removeAllViews()
            // With no slotId there is nothing to draw, so a loader container is told the load
            // failed for this item's id; other container types get no notice.
            if (data.slotId.isNullOrEmpty()) {
                if (container is AdLoaderViewContainer) {
                    (container as AdLoaderViewContainer).onLoadFailed(arrayOf(data.id), null, null)
                }
            } else { //非正常处理
                released = false
                // Inflating with the container as root attaches the layout to it, so the ids below
                // are looked up inside the container.
                val layout = LayoutInflater.from(container.context)
                    .inflate(R.layout.clad_gdt_splash_image, container)
                val wrapper =
                    layout.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
                val image: ImageView = layout.findViewById(R.id.clad_splash_image)
                wrapper.setAdData(3, data)
                CacheManager.with(layout.context)
                    .load(data.slotId)
                    .preLoad(Priority.HIGH)
                    .ignoreGlideCache(true)
                    .diskCache(DiskCacheStrategy.SOURCE)
                    .thumbnail(0.1f)
                    .into(image)
                data.onShown(container)
                container?.stateListener?.onAdExposure(data)
            }
        }
    }
}
