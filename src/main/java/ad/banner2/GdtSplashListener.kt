/*
 * Relays SplashAD callbacks for one request to the ad item, its container and the owning
 * GdtSplashHandler. Most callbacks first log an event label through AdEventReporter or
 * AppIdReporter. A load reports a successful result and fires onContentReady and onFilled;
 * presenting marks the item presented and reports exposure; the SDK exposure may capture the
 * container as a bitmap and sends a win notice when a bidding price exists; a click uploads any
 * cached screenshot and submits a SplashGalraTix request; no ad falls back to the handler's image;
 * dismissal runs onDismiss. The casts to GDTAdData assume the item came from the handler's GDT
 * branch.
 */
package ad.banner2

import app.crash.isDestroyedContext

import ad.api.AdItem
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import app.ad2.SplashGalraTix
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.api.ImageUploadApi
import com.dratetia.support.ad.business.adapter.ScreenshotUploadTask
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.utils.AdUploadCallback
import com.dratetia.support.ad.utils.ScreenshotCache
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.clutils.utils.ActivityUtils
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import service.ServiceLocator
import okhttp3.MediaType
import okhttp3.RequestBody

class GdtSplashListener(private val data: AdItem, private val container: AdViewContainer,private val handler: GdtSplashHandler) :
    SplashADListener {

    /**
     * 广告点击回调
     */
    override fun onADClicked() {
        AdEventReporter.reportAdEvent(
            data,
            "广点通回调点击_",
            CLAd.config.application,
            "bu_splash"
        )
        // The container's state listener hears of the click before the item's own click handling
        // runs.
        container.stateListener?.onAdClicked(data)
        (data as GDTAdData).onAdClicked(container)
        //上传上报
        val id = data.id
        val adId = (data as GDTAdData).adId
        // Uploads only when a screenshot was cached earlier; enqueue runs the request
        // asynchronously and passes the result to AdUploadCallback with both ids.
        if (null != ScreenshotCache.screenshot) {
            val uploadCall = ServiceLocator.create(ImageUploadApi::class.java).uploadImage(
                5, RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    ScreenshotCache.screenshot
                )
            )
            uploadCall.enqueue(AdUploadCallback(id, adId))
        }

        // handler.splashAd is set by now, since callbacks only follow fetchAndShowIn in bindView.
        GalraTixAccessor.submitRequest(
            SplashGalraTix(
                handler.splashAd,
                data.id
            )
        )
    }


    /**
     * 广告消失回调
     */
    override fun onADDismissed() {
        AdEventReporter.reportAdEvent(
            data,
            "广点通回调关闭_",
            CLAd.config.application,
            "bu_splash"
        )
        // Dismissal only forwards to the caller's callback; no views are removed here.
        handler.onDismiss.invoke()
    }

    /**
     * 广告曝光回调
     */
    override fun onADExposure() {
        AdEventReporter.reportAdEvent(
            data,
            "广点通回调曝光_",
            CLAd.config.application,
            "bu_splash"
        )
        (data as GDTAdData).onAdExposed(container)
        val container = container
        // adId holds screenshotLevel here; capture happens only at level 1 or above and while the
        // context is alive.
        val adId = (data as GDTAdData).screenshotLevel
        if (!ActivityUtils.isDestroyed(container.context) && adId != null && adId >= 1) {
            var paramBitmap: Bitmap? = null
            try {
                val width = container.width
                val height = container.height
                // A view not yet laid out has zero size, so capture is skipped; any exception
                // while drawing also just leaves no bitmap. At 1080x1920, ARGB_8888 uses 4 bytes
                // per pixel, about 8.3 MB.
                if (width > 0 && height > 0) {
                    paramBitmap = Bitmap.createBitmap(
                        container.width,
                        container.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(paramBitmap)
                    container.draw(canvas)
                }
            } catch (e: Exception) {
            }

            if (paramBitmap != null) {
                // ScreenshotUploadTask runs on AsyncTask's shared pool, keeping the callback
                // thread free.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(
                    ScreenshotUploadTask(
                        paramBitmap,
                        adId
                    )
                )
            }
        }
        // The price is truncated on conversion, so a price of 12.9 is sent as 12; no notice is
        // sent without a price.
        data.getExt()?.gdtBidding?.price?.let {
            handler.splashAd.sendWinNotification(it.toDouble().toInt())
        }
    }

    /**
     * Order: success result, then content ready on the container listener, then the handler's
     * optional onFilled hook.
     */
    override fun onADLoaded(l: Long) {
        AdEventReporter.reportAdEvent(
            data,
            "广点通数据返回_",
            CLAd.config.application,
            "bu_splash"
        )
        AdReporter.reportResult(data, true)
        container.stateListener?.onContentReady()
        handler.onFilled?.invoke()
    }

    /**
     * presented is set true here and false in onNoAD.
     */
    override fun onADPresent() {
        (data as GDTAdData).presented = true
        container.stateListener?.onAdExposure(data)
    }

    override fun onADTick(l: Long) {

    }

    override fun onNoAD(adError: AdError?) {
        // A null error appends "null" in place of the code.
        AppIdReporter.report(
            data,
            StringBuilder("广点通请求失败code:").append(adError?.errorCode).append('_'),
            CLAd.config.application,
            "bu_splash"
        )
        // For this one code the error message is reported as well.
        if (adError != null && adError.errorCode == 6000) {
            AppIdReporter.report(
                data,
                StringBuilder("广点通请求失败msg:").append(adError.errorMsg).append('_'),
                CLAd.config.application,
                "bu_splash"
            )
        }
        (data as GDTAdData).presented = false
        // A null or destroyed context skips the fallback; showImageFallback also checks this
        // itself.
        container.context?.let {
            if (!it.isDestroyedContext()) {
                handler.showImageFallback(container, data)
            }
        }
    }
}
