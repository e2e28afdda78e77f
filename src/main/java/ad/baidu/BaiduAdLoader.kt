/*
 * Turns an AdData into a BaiduAdData, or returns null when the SDK id, the response or the
 * advertiser id does not fit. On first use, loadAd sets the Baidu AdView app id once per loader
 * instance. It then splits the advertiser id into place and position ids, picks a show type and an
 * image display type, and resolves image sources through isImageCached, which asks the app's
 * ImageLoader for a local file. The transparent-image path downloads the original image
 * synchronously, so loadAd is meant for a worker thread.
 */
package ad.baidu

import androidx.annotation.WorkerThread
import app.ad.model.AdData
import app.imageload.ImageLoader
import ad.api.AdItem
import ad.api.AdKind
import ad.api.AdLoadHandler
import com.baidu.mobads.AdView
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.baidu.BaiduAdData
import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DeviceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import android.os.Looper
import java.io.File
import java.util.Objects

class BaiduAdLoader : AdLoadHandler {

    @Volatile var sdkInitialized = false
    val initLock = Any()

    @WorkerThread
    override fun loadAd(slotID: String, ad: AdData): AdItem? {

        // Only responses whose sdkId is 4 are handled; any other value, or a missing sdkResponse,
        // returns null before any SDK initialisation.
        if (ad.sdkResponse?.sdkId != 4) {
            return null
        }

        // 第一次使用前初始化
        if (!sdkInitialized) {
            // Double-checked locking: the second test inside the lock stops two threads that both
            // saw false from each calling setAppSid.
            synchronized(initLock) {
                if (!sdkInitialized) {
                    val context = CLAd.config.application
                    // The app id is read from the manifest meta-data key BDAppId, with an empty
                    // string as the default when it is absent.
                    val appId = DeviceUtils.getMetaData(context, "BDAppId", "")
                    AdView.setAppSid(context, appId)
                    sdkInitialized = true
                }
            }
        }

        // Already known to be non-null from the check above; binding it to a local gives a
        // smart-cast value for the rest of the method.
        val sdkResponse = ad.sdkResponse ?: return null
        val spAdId = sdkResponse.supplierAdvert?.advertId ?: return null
        // The advertiser id must contain exactly one ";". For example, "A;B" gives adPlaceId "A"
        // and adPositionId "B", while "A" or "A;B;C" returns null.
        val idSplit = spAdId.split(";")
        if (idSplit.size != 2) {
            return null
        }
        val adPlaceId = idSplit[0]
        val adPositionId = idSplit[1]

        // Show and click tracking lists come from the ad's own supplierAdvert; the ex lists below
        // come from the SDK response's supplierAdvert and are passed as dmonitor_show and
        // dmonitor_click.
        val monitor_show = ArrayList<String>()
        ad.supplierAdvert?.showUrls?.let { monitor_show.addAll(it) }

        val monitor_click = ArrayList<String>()
        ad.supplierAdvert?.clickUrls?.let { monitor_click.addAll(it) }

        val exMonitor_show = ArrayList<String>()
        sdkResponse.supplierAdvert?.showUrls?.let { exMonitor_show.addAll(it) }

        val exMonitor_click = ArrayList<String>()
        sdkResponse.supplierAdvert?.clickUrls?.let { exMonitor_click.addAll(it) }

        // 类型
        val res = app.ad.resource.ResourceCache.queryIndex(ad.key)
        // A cached resource path for ad.key means a locally stored asset; its fileType picks
        // SplashVideo for KindOne and OfflineWeb for KindThree, and any other kind keeps Mixed.
        val file = res?.path
        val kind = app.ad.resource.ResourceCache.queryIndex(ad.key)?.fileType
        var showType: ShowType = ShowType.Mixed
        if (!file.isNullOrBlank()) { //开屏
            if (kind == AdKind.KindOne) {
                showType = ShowType.SplashVideo
            } else if (kind == AdKind.KindThree) {
                showType = ShowType.OfflineWeb
            }
        } else {
            // Without a cached file, a non-blank videoURL wins over type, so a "textlink" ad with
            // a video URL becomes Video; unrecognised types stay Mixed.
            if (!ad.videoURL.isNullOrBlank()) {
                showType = ShowType.Video
            } else if (ad.type == "textlink") {
                showType = ShowType.Text
            } else if (ad.type == "img") {
                showType = ShowType.Image
            }
        }

        val diKindTmp = ad.supplierAdvert?.displayType
        var imageDisplayType: ImageDisplayType = ImageDisplayType.Unspecified
        // displayType "1", "2" and "3" map to three-image, single-image and transparent; any other
        // string, or null, keeps Unspecified.
        imageDisplayType = when (diKindTmp) {
            "1" -> ImageDisplayType.ThreeImage
            "2" -> ImageDisplayType.SingleImage
            "3" -> ImageDisplayType.TransparentImage
            else -> imageDisplayType
        }

        // src and transparentMaterial are vals that must be assigned exactly once on every path,
        // which is why each branch below sets all three.
        val src: String?
        val transparentMaterial: String?
        var threeImgs: List<String>?

        if (showType == ShowType.Image || showType == ShowType.Mixed || showType == ShowType.Video) {
            // For a single image, src is the image URL only if its file is already cached;
            // otherwise it is null.
            if (imageDisplayType == ImageDisplayType.SingleImage) {
                src = getCachedImageUrl(ad)
                threeImgs = null
                transparentMaterial = null
            }
            else if (imageDisplayType == ImageDisplayType.ThreeImage) {
                // For three images, the list is kept only if every entry is already cached.
                threeImgs = getCachedImageUrls(ad)
                src = null
                transparentMaterial = null
            }
            else if (imageDisplayType == ImageDisplayType.TransparentImage) {
                // imgURL is preferred over imgUrl here, as in getCachedImageUrl.
                val originImgUrl = ad.imgURL ?: ad.imgUrl
                if (originImgUrl != null) {
                    val context = CLAd.config.application
                    val cornerType = ImageConfig.CornerType.ALL
                    val cacheStrategy = CacheStrategy.SOURCE
                    // The app's image loader must be there before any download starts.
                    Objects.requireNonNull(ImageLoader)
                    // 只在后台线程同步下载原图文件
                    val imageFile: File? = if (ImageLoader.isContextValid(context) && Looper.myLooper() != Looper.getMainLooper()) {
                        // downloadOnly(...).get() blocks until the original-size file is on disk.
                        // It is only attempted off the main looper and with a valid context;
                        // otherwise imageFile is null.
                        try {
                            Glide.with(context).load(originImgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                        } catch (e: Exception) {
                            // Any download failure is printed and treated as having no file.
                            e.printStackTrace()
                            null
                        }
                    } else {
                        null
                    }
                    // Holds the local absolute path of the downloaded file, but only when it
                    // exists as a regular file.
                    transparentMaterial = if (imageFile != null && imageFile.exists() && imageFile.isFile) {
                        imageFile.absolutePath
                    } else {
                        null
                    }
                }
                else {
                    transparentMaterial = null
                }
                // src is set only when the local file was obtained, so a failed download leaves
                // both src and transparentMaterial null.
                src = if (transparentMaterial != null) ad.imgURL ?: ad.imgUrl else null
                threeImgs = null
            }
            else if (imageDisplayType == ImageDisplayType.Unspecified) {
                // Unspecified tries both the single and the three-image source; each may be null
                // independently of the other.
                src = getCachedImageUrl(ad)
                threeImgs = getCachedImageUrls(ad)
                transparentMaterial = null
            }
            else {
                threeImgs = null
                src = null
                transparentMaterial = null
            }
        }
        else {
            // Text, SplashVideo and OfflineWeb shows carry no image sources.
            threeImgs = null
            src = null
            transparentMaterial = null
        }

        // A missing or non-numeric reportShowPercent becomes 0; for example, "80" gives 80 and
        // "80%" gives 0.
        val showPercent = ad.reportShowPercent?.toIntOrNull() ?: 0
        // imgType 1 marks the item as NonAd; any other value, including null, gives Ad.
        val adType = if (ad.imgType == 1) AdType.NonAd else AdType.Ad

        val openUrl: String? = ad.openURL ?: ad.openUrl
        var openType: OpenType = OpenType.Url
        // openURLType "gdt_app" gives GDTApk and "file" gives Download; anything else keeps Url.
        if (ad.openURLType == "gdt_app") {
            openType = OpenType.GDTApk
        }
        else if (ad.openURLType == "file") {
            openType = OpenType.Download
        }
        // Missing lists become empty, so BaiduAdData always receives non-null lists for these
        // three fields.
        val dwsUrls: List<String> = ad.supplierAdvert?.dwsUrls ?: emptyList()
        val dweUrls: List<String> = ad.supplierAdvert?.dweUrls ?: emptyList()
        val instUrls: List<String> = ad.supplierAdvert?.instUrls ?: emptyList()

        // The close-tracking list is always empty, the cached resource path and a null are passed
        // positionally, and ext is parsed from the SDK response's ext string.
        return BaiduAdData(
            slotID = slotID,
            upperAdID = ad.name,
            title = ad.title,
            desc = ad.text,
            imgSrc = src,
            transparentMaterial = transparentMaterial,
            imgWidth = ad.imgWidth,
            imgHeight = ad.imgHeight,
            imgSources = threeImgs,
            imageDisplayType = imageDisplayType,
            showPercent = showPercent,
            material_show = monitor_show,
            material_click = monitor_click,
            material_close = emptyList<String>(),
            mMacroOpenTag = ad.supplierAdvert?.macroOpenTag,
            mMacroCloseTag = ad.supplierAdvert?.macroCloseTag,
            userAgent = ad.userAgent,
            adType = adType,
            showType = showType,
            sourceMark = ad.sourceMark,
            adLogo = ad.supplierAdvert?.adLogo,
            openUrl = openUrl,
            file,
            jscript2 = ad.jscript2,
            videoUrl = ad.videoURL,
            h5AfterVideo = ad.h5AfterVideo,
            closeWait = ad.supplierAdvert?.closeWait,
            skipWait = ad.supplierAdvert?.skipWait,
            autoOpen = ad.supplierAdvert?.autoOpen,
            actionDesc = ad.supplierAdvert?.actionDesc,
            avatar = ad.supplierAdvert?.avatar,
            nickname = ad.supplierAdvert?.nickname,
            null,
            dplinkUrls = ad.supplierAdvert?.dplinkUrls,
            dplinkTryUrls = ad.supplierAdvert?.dplinkTryUrls,
            ext = CLAdData.parseExtraInfo(sdkResponse.ext),
            openType = openType,
            deepLink = ad.supplierAdvert?.deepLink,
            extraTitle = ad.supplierAdvert?.extraTitle,
            extraLogo = ad.supplierAdvert?.extraLogo,
            dspId = ad.supplierAdvert?.dspId,
            dwsUrls = dwsUrls,
            downloadStartUrls = dweUrls,
            downloadInstalledUrls = instUrls,
            packageName = ad.supplierAdvert?.packageName,
            sdkExt =  sdkResponse.sdkExt,
            sdkScreenShot = sdkResponse.sdkScreenShot,
            adPlaceId = adPlaceId,
            adPositionId = adPositionId,
            dmonitor_show = exMonitor_show,
            dmonitor_click = exMonitor_click,
        )
    }


    fun isImageCached(url: String): Boolean {
        val config = CLAd.config
        val context = config.application
        val strategy = ImageConfig.CornerType.ALL
        val cacheStrategy = CacheStrategy.SOURCE
        // Builds an ImageConfig with the SOURCE cache strategy and asks ImageLoader.loadFile for
        // the local file; the result is true only when a regular file exists.
        val file = ImageLoader.loadFile(
            context,
            ImageConfig(url, null, 0, null, false, 0, strategy, false, false, 0, 0, false, true, cacheStrategy, false,
                Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null)
        )
        return file != null && file.exists() && file.isFile
    }

    fun getCachedImageUrl(ad: AdData): String? {
        // imgURL is preferred over imgUrl; the result is null when neither is set or when the
        // image is not cached.
        val imgUrl = ad.imgURL ?: ad.imgUrl ?: return null
        return if (!isImageCached(imgUrl)) null else imgUrl
    }

    fun getCachedImageUrls(ad: AdData): List<String>? {
        val imgURLs = ad.supplierAdvert?.imgUrls
        // All or nothing: a single uncached URL returns null, and a null or empty list also
        // returns null.
        if (imgURLs != null && imgURLs.isNotEmpty()) {
            for (imgUrl in imgURLs) {
                if (!isImageCached(imgUrl)) {
                    return null
                }
            }
            return imgURLs
        }
        return null
    }
}
