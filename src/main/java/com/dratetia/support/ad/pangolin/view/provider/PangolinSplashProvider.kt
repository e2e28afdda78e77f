/*
 * Shows a splash ad for PangolinAdData items by requesting it through PangolinSdkWrapper, mounting
 * the returned splash view in the container, and falling back to a static image when the item has
 * another type or the expected ad is missing. bindView starts the load, and the nested load
 * listener fills the container and attaches interaction and download callbacks that share the same
 * SplashGalraTix material. The interaction callback reports clicks and exposures, and may upload a
 * cached screenshot or capture a new one of the container. adData and downloadStarted here, plus
 * the inherited adType and rendered, are state shared between the provider and its callbacks.
 */
package com.dratetia.support.ad.pangolin.view.provider

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import adtemplate.AdViewHandler
import app.ad.callback.SplashAdListener
import app.veltevik.AdEventReporter
import app.analytics.AnalyticsHelper
import app.crash.isDestroyedContext
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.api.ImageUploadApi
import com.dratetia.support.ad.business.adapter.ScreenshotUploadTask
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.pangolin.R
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinSdkWrapper
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.utils.AdUploadCallback
import com.dratetia.support.ad.utils.ScreenshotCache
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.clutils.utils.ActivityUtils
import ad.api.AdItem
import galratix.SplashGalraTix
import service.ServiceLocator
import okhttp3.MediaType
import okhttp3.RequestBody
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask

/**
 * width and height are passed unchanged to PangolinSdkWrapper.load as the requested ad size.
 */
class PangolinSplashProvider(
    val width: Int, val height: Int
) : AdViewHandler() {

    override fun getLayoutId(): Int = R.layout.clad_pangolin_splash_provider

    /**
     * Set only when bindView receives a PangolinAdData; it stays null otherwise, and onDetach then
     * does nothing.
     */
    var adData: PangolinAdData? = null

    /**
     * Becomes true on the first onDownloadActive, so onDownloadStarted fires once per provider
     * even though progress callbacks repeat; nothing here resets it.
     */
    var downloadStarted = false

    override fun accepts(data: AdItem): Boolean {
        return data is PangolinAdData
    }

    /**
     * Items of another type go straight to the image fallback without any SDK request; otherwise
     * the request is reported before the load starts.
     */
    override fun bindView(container: AdViewContainer, data: AdItem) {
        if (data !is PangolinAdData) {
            showImageFallback(container, data)
            return
        }
        adData = data
        AdEventReporter.reportAdEvent(
            data = data,
            keyword = "头条需要请求_",
            application = CLAd.config.application,
            event = "bu_splash"
        )
        AdReporter.reportRequest(data)
        PangolinSdkWrapper.load(
            container.context,
            data,
            width,
            height,
            PangolinSplashLoadListener(data, this, container),
        )
    }

    /**
     * Detaches the ad data only while rendered is false, which the image fallback path sets.
     */
    override fun onDetach(container: AdViewContainer, data: AdItem) {
        if (!rendered) {
            adData?.detach(container)
        }
    }

    /**
     * Keeps the item and container from bindView so the asynchronous result is mounted where the
     * load was started.
     */
    private class PangolinSplashLoadListener(
        private val data: AdItem,
        private val provider: PangolinSplashProvider,
        private val container: AdViewContainer
    ) : SplashAdListener {

        override fun onAdsLoaded(ads: Map<String, TTSplashAd>) {
            // The cast relies on bindView passing only PangolinAdData; a map with no entry under
            // splashKey falls back to the image path.
            val ttSplashAd = ads[(data as PangolinAdData).splashKey]
            if (ttSplashAd == null) {
                provider.showImageFallback(container, data)
                return
            }
            val galraTix = SplashGalraTix(ttSplashAd, data.id)
            // Only known interaction types are kept, anything else becomes -1
            provider.adType = when (ttSplashAd.interactionType) {
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> -1
            }
            // With adType 3 and id "a1", the label is the fixed prefix followed by "3_a1".
            AnalyticsHelper.trackEvent(
                CLAd.config.application,
                "ads_sdk_event",
                "头条类型_${provider.adType}_${data.id}"
            )
            AdEventReporter.reportAdEvent(
                data = data,
                keyword = "头条开始请求_",
                application = CLAd.config.application,
                event = "bu_splash",
            )
            AdReporter.reportResult(data, true)
            val view = ttSplashAd.splashView
            // Clearing first leaves the splash view as the container's only child.
            container.removeAllViews()
            container.addView(view)
            (data as PangolinAdData).adReady = true
            container.stateListener?.onContentReady()
            provider.onFilled?.invoke()
            // Turns off the SDK's own countdown.
            ttSplashAd.setNotAllowSdkCountdown()
            // Both listeners receive the same galraTix, so click, request and download reports
            // refer to one material.
            ttSplashAd.setSplashInteractionListener(
                SplashInteractionCallback(
                    data = data,
                    container = container,
                    material = galraTix
                )
            )
            ttSplashAd.setDownloadListener(
                SplashDownloadCallback(
                    provider = provider,
                    container = container,
                    material = galraTix,
                )
            )
        }

        /**
         * Only active downloads are acted on; idle, paused, failed, finished and installed states
         * are ignored.
         */
        private class SplashDownloadCallback(
            private val provider: PangolinSplashProvider,
            private val container: AdViewContainer,
            private val material: SplashGalraTix,
        ) :
            TTAppDownloadListener {
            override fun onIdle() {}

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                if (!provider.downloadStarted) {
                    container.stateListener?.onDownloadStarted()
                    provider.downloadStarted = true
                }
                // Submitted on every progress callback, not only the first.
                GalraTixAccessor.submitDownload(material, fileName)
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?,
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?,
            ) {
            }

            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onInstalled(fileName: String?, appName: String?) {}
        }

        private class SplashInteractionCallback(
            private val data: AdItem,
            private val container: AdViewContainer,
            private val material: SplashGalraTix,
        ) :
            TTSplashAd.AdInteractionListener {
            /**
             * A click is reported, passed to the state listener and attached to the container
             * before any screenshot upload.
             */
            override fun onAdClicked(view: View?, type: Int) {
                AdEventReporter.reportAdEvent(
                    data = data,
                    keyword = "头条回调点击_",
                    application = CLAd.config.application,
                    event = "bu_splash",
                )
                container.stateListener?.onAdClicked(data)
                (data as PangolinAdData).attachView(container)
                val id = (data as PangolinAdData).id
                val adPosition = (data as PangolinAdData).posId
                // Uploads only when ScreenshotCache already holds a screenshot; the bytes go as a
                // multipart/form-data body, and AdUploadCallback receives the item's id and posId.
                if (ScreenshotCache.screenshot != null) {
                    val request = ServiceLocator.get(ImageUploadApi::class.java)
                        .uploadImage(
                            5, RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                ScreenshotCache.screenshot
                            )
                        )
                    request.enqueue(AdUploadCallback(id, adPosition))
                }
                GalraTixAccessor.submitRequest(material)
            }

            override fun onAdShow(view: View?, type: Int) {
                AdEventReporter.reportAdEvent(
                    data = data,
                    keyword = "头条回调曝光_",
                    application = CLAd.config.application,
                    event = "bu_splash",
                )
                (data as PangolinAdData).onShown(container)
                val screenshotFlag = (data as PangolinAdData).screenshotLevel
                // A capture needs a live context and a screenshotLevel of at least 1; for example,
                // null or 0 skips it.
                if (!ActivityUtils.isDestroyed(container.context) && screenshotFlag != null && screenshotFlag >= 1) {
                    var bitmap: Bitmap? = null
                    try {
                        // A container that has not been laid out has zero size and yields no
                        // bitmap, since createBitmap rejects zero dimensions.
                        if (container.width > 0 && container.height > 0) {
                            val snapshot = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
                            container.draw(Canvas(snapshot))
                            bitmap = snapshot
                        }
                    } catch (e: Exception) {
                        // The screenshot is optional; skip it when drawing fails
                    }
                    if (bitmap != null) {
                        // Uploading runs on the shared AsyncTask pool, off the callback thread,
                        // with the bitmap and its level.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                            ScreenshotUploadTask(
                                bitmap,
                                screenshotFlag
                            )
                        )
                    }
                }
                // Exposure reaches the state listener whether or not a screenshot was taken.
                container.stateListener?.onAdExposure(data)
            }

            /**
             * A skip is only reported; no listener is notified.
             */
            override fun onAdSkip() {
                AdEventReporter.reportAdEvent(
                    data = data,
                    keyword = "头条跳过_",
                    application = CLAd.config.application,
                    event = "bu_splash",
                )
            }

            override fun onAdTimeOver() {}
        }
    }

    override fun onRecycle(container: AdViewContainer, data: AdItem) {

    }

    /**
     * Returns without reporting when the context is already destroyed; otherwise it records a
     * failed result first.
     */
    fun showImageFallback(container: AdViewContainer, data: AdItem) {
        if (container.context.isDestroyedContext()) {
            return
        }
        AdEventReporter.reportAdEvent(
            data = data,
            keyword = "头条开屏view创建失败_",
            application = CLAd.config.application,
            event = "bu_splash",
        )
        AdReporter.reportResult(data, false)
        // When onFailed is set, the caller handles the failure and no image is shown.
        val fallbackCallback = onFailed
        if (fallbackCallback != null) {
            fallbackCallback.invoke()
            return
        }
        if (container.context != null) {
            if (container.context.isDestroyedContext()) {
                return
            }
            container.removeAllViews()
            (data as? PangolinAdData)?.adReady = false
            // slotId is loaded as the image URL; when it is null or empty, a container that
            // implements AdLoadCallback is told the load failed.
            val url = data.slotId
            if (url.isNullOrEmpty()) {
                (container as? AdLoadCallback)?.onLoadFailed(arrayOf(data.id), null, null)
                return
            }
            // Keeping rendered false makes onDetach still detach this item.
            rendered = false
            // Passing the container as root attaches the inflated layout directly into it.
            val view = LayoutInflater.from(container.context)
                .inflate(
                    R.layout.clad_pangolin_splash_image,
                    container,
                )
            val wrapperView = view.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
            val imageView = view.findViewById<ImageView>(R.id.clad_splash_image)
            wrapperView.setAdData(3, data)
            // Skips the memory cache, caches the source on disk and shows a 10% thumbnail first.
            Glide.with(view.context)
                .load(url)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .into(imageView)
            // Exposure is counted once the image load starts, not when the image finishes loading.
            data.onShown(container)
            container.stateListener?.onAdExposure(data)
        }

    }
}
