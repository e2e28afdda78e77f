/*
 * Shows a Kuaishou splash ad inside an AdViewContainer, and falls back to the onFailed callback or
 * a static image when no ad can be shown. bindView starts the flow: it reports the request and
 * asks the SDK load manager for a splash ad by posId. On success it replaces the container's
 * children with the SDK view and wires its click, exposure, skip and show-error callbacks to
 * reporting and the container's state listener. Non-Kuaishou data, a load error, a null ad and a
 * show error all end in showFallbackView. The ksAd field remembered in bindView is what onDetach
 * later detaches.
 */
package ad.kuaishou2

import adtemplate.AdViewHandler
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import ad.api.AdItem
import ad.kuaishou.KsSplashGalraTix
import com.tormeren.duobao.app.AppContext
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.api.ImageUploadApi
import com.dratetia.support.ad.business.adapter.ScreenshotUploadTask
import com.dratetia.support.ad.ks.R
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.utils.AdUploadCallback
import com.dratetia.support.ad.utils.ScreenshotCache
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.AdViewContainer
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import image.CacheManager
import service.ServiceLocator
import app.veltevik.AdEventReporter
import app.veltevik.AppIdReporter
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * onSkip runs when the user skips the splash ad, before the skip is reported.
 */
class KsSplashProvider(private val onSkip: () -> Unit) : AdViewHandler() {
    /**
     * Only KsAdData is accepted, yet bindView still copes with other items by going straight to
     * the fallback.
     */
    override fun accepts(data: AdItem) = data is KsAdData

    override fun getLayoutId(): Int = R.layout.clad_ks_splash_provider

    /**
     * Holds the last KsAdData given to bindView, for onDetach; it stays null if only non-Kuaishou
     * data was bound.
     */
    private var ksAd: KsAdData? = null

    override fun onAttach(container: AdViewContainer, data: AdItem) {
    }

    override fun bindView(container: AdViewContainer, data: AdItem) {
        if (data is KsAdData) {
            this.ksAd = data

            //上报
            AdEventReporter.reportAdEvent(data, "快手需要请求_", CLAd.config.application, "bu_splash")
            AdReporter.reportRequest(data)

            // The request is keyed only by posId, converted to Long for the SDK scene builder.
            val scene = KsScene.Builder(data.posId.toLong()).build()

            // If getLoadManager returns null, no request is made and neither the ad nor the
            // fallback is shown, so the container keeps its current content.
            KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
                override fun onRequestResult(count: Int) {
                }

                override fun onError(code: Int, msg: String) {
                    AppIdReporter.report(data, StringBuilder().append("快手请求失败code:").append(code).append('_'), CLAd.config.application, "bu_splash")

                    showFallbackView(container, data)
                }

                // A null ad skips the let block, leaving nlAd null, so the fallback below is
                // shown.
                override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
                    val nlAd = ad?.let {
                        container.stateListener?.let { listener ->
                            listener?.onContentReady()
                        }
                        onFilled?.invoke()
                        //构造素材提交引用
                        val galraTix = KsSplashGalraTix(it, data.id)
                        //上报
                        AdEventReporter.reportAdEvent(data, "快手开始请求_", CLAd.config.application, "bu_splash")
                        AdReporter.reportResult(data, true)

                        // getView builds the SDK splash view with these callbacks; apply then
                        // swaps it in as the container's only child.
                        it.getView(container.context, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                            override fun onAdClicked() {
                                val context = CLAd.config.application
                                AdEventReporter.reportAdEvent(data, "快手回调点击_", context, "bu_splash")
                                container.stateListener?.onAdClicked(data)
                                data.onClick(container)
                                //截屏上报 point id && point token
                                val originPointId = data.id
                                val pointToken = data.pointToken
                                // On each click, a screenshot held in ScreenshotCache is posted as
                                // multipart form data, and AdUploadCallback gets this ad's point
                                // id and token; with nothing cached, no upload is made.
                                if (ScreenshotCache.screenshot != null) {
                                    val apiUpLoadImg = ServiceLocator.create(ImageUploadApi::class.java)
                                    apiUpLoadImg.uploadImage(
                                        5,
                                        RequestBody.create(MediaType.parse("multipart/form-data"), ScreenshotCache.screenshot)
                                    ).enqueue(AdUploadCallback(originPointId, pointToken))
                                }
                                //收集素材
                                galraTix.let { it1 ->
                                    GalraTixAccessor.getDefaultInstance().submitRequest(it1)
                                }
                            }

                            override fun onAdShowEnd() {
                            }

                            // A show error is handled like a load error: the code is reported,
                            // then the fallback replaces the ad.
                            override fun onAdShowError(code: Int, extra: String?) {
                                AppIdReporter.report(data, StringBuilder().append("快手请求失败code:").append(code).append('_'), CLAd.config.application, "bu_splash")
                                showFallbackView(container, data)
                            }

                            override fun onAdShowStart() {
                                val context = CLAd.config.application
                                AdEventReporter.reportAdEvent(data, "快手回调曝光_", context, "bu_splash")
                                data.onExpose(container)
                                //曝光时截屏并上传
                                val view: View = container
                                val screenshotLevel = data.screenshotLevel
                                // A snapshot is taken only while the page isn't finishing and
                                // screenshotLevel is at least 1; a null level turns it off.
                                if (!ActivityUtils.isFinishing(view.context) && screenshotLevel != null && screenshotLevel >= 1) {
                                    var bitmap: Bitmap? = null
                                    try {
                                        // createBitmap rejects zero sizes, so a view that hasn't
                                        // been laid out gets no snapshot; any drawing failure is
                                        // swallowed and also leaves bitmap null.
                                        if (view.width > 0 && view.height > 0) {
                                            val snapshot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                                            view.draw(Canvas(snapshot))
                                            bitmap = snapshot
                                        }
                                    } catch (e: Exception) {
                                    }
                                    if (bitmap != null) {
                                        // The upload runs on the shared AsyncTask pool, so the
                                        // calling thread only pays for drawing the view.
                                        AsyncTask.THREAD_POOL_EXECUTOR.execute(ScreenshotUploadTask(bitmap, screenshotLevel))
                                    }
                                }
                                // The listener hears of the exposure whether or not a snapshot was
                                // taken.
                                container.stateListener?.onAdExposure(data)
                            }

                            override fun onDownloadTipsDialogCancel() {
                            }

                            override fun onDownloadTipsDialogDismiss() {
                            }

                            override fun onDownloadTipsDialogShow() {
                            }

                            override fun onSkippedAd() {
                                onSkip.invoke()
                                val context = CLAd.config.application
                                AdEventReporter.reportAdEvent(data, "快手跳过_", context, "bu_splash")
                            }

                        }).apply {
                            // Clearing first leaves the SDK view as the container's only child.
                            container.removeAllViews()
                            container.addView(this)
                        }
                        // Returning Unit gives nlAd a non-null value, which skips the fallback
                        // check below.
                        return@let Unit
                    }
                    if (nlAd == null) {
                        showFallbackView(container, data)
                    }
                }

            })
        } else {
            showFallbackView(container, data)
        }
    }

    override fun onDetach(container: AdViewContainer, data: AdItem) {
        // rendered is false only once showFallbackView has begun showing its image, and only
        // then is the ad detached.
        if (!rendered) {
            this.ksAd?.detachView(container)
        }
    }

    /**
     * Reports the failure, then either hands off to onFailed or draws a static image from slotId;
     * if the page is already destroyed it returns before reporting anything.
     */
    fun showFallbackView(container: AdViewContainer, data: AdItem) {
        if (AppContext.isDestroyed(container.context)) {
            //页面销毁了
            return
        }

        AdEventReporter.reportAdEvent(data, "快手开屏view创建失败_", CLAd.config.application, "bu_splash")
        AdReporter.reportResult(data, false)

        //优先使用fallback
        if (onFailed != null) {
            onFailed?.invoke()
            return
        }
        val context = container.context
        if (context == null || AppContext.isDestroyed(context)) {
            //页面销毁了
            return
        }
        container.removeAllViews()

        if (data is KsAdData) {
        }

        var slotId = data.slotId
        // With no slotId there is nothing to draw, so the already cleared container is told, if it
        // is an AdLoadCallback, that loading failed for this ad's id.
        if (slotId.isNullOrEmpty()) {
            (container as? AdLoadCallback)?.onLoadFailed(arrayOf(data.id), null, null)
            return
        }

        // rendered is cleared only after the slotId check, so an empty slotId leaves it as it was.
        rendered = false
        //显示图片
        LayoutInflater.from(container.context)
            .inflate(R.layout.clad_ks_splash_image, container).also {
                val iconWrapperView = it.findViewById<AdImageWrapperView>(R.id.clad_splash_image_wrapper)
                val iconImageView = it.findViewById<ImageView>(R.id.clad_splash_image)
                iconWrapperView.setAdData(3, data)
                // slotId is used as the image source, loaded at high priority with source disk
                // caching and a 0.1 thumbnail request.
                val request = CacheManager.with(it.context).load(data.slotId)
                request.priority = Priority.HIGH
                request.cacheable = false
                request.diskCacheStrategy = DiskCacheStrategy.SOURCE
                request.thumbnail(0.1f)
                request.into(iconImageView)
            }
        // The fallback image is counted as shown and reported to the listener as an exposure.
        data.onShown(container)
        container.stateListener?.onAdExposure(data)
    }

}
