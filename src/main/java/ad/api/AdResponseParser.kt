/*
 * Turns a server ad record into an ad item for the dispatcher. The status decides between a
 * placeholder, a built CLAdData, or nothing. For a built ad, a locally indexed resource fixes the
 * show type first, then the record's video URL and type do. Image-based show types also need their
 * images in Glide's disk cache, and if they are missing the whole ad is dropped by returning null.
 * Blocking downloads are skipped on the main thread, so there every image check fails.
 */
package ad.api

import android.app.Application
import android.os.Looper
import app.ad.model.AdData
import app.ad.resource.ResourceCache
import com.bumptech.glide.Glide
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.data.ShowType
import java.io.File

class AdResponseParser : AdLoadHandler {
    /**
     * A null return lets the dispatcher's firstNotNullOfOrNull go on to the next handler.
     */
    override fun loadAd(id: String, adData: AdData): AdItem? {
        if (adData.status == 1) {
            return EmptyAd()
        } else if (adData.status == 0) {
            val impressionReports = mutableListOf<String>()
            // The supplier list wins whenever it is non-null, even if empty, in which case showURL
            // is ignored and no impression is reported.
            if (adData.supplierAdvert?.showUrls != null) {
                adData.supplierAdvert?.showUrls?.let { impressionReports.addAll(it) }
            } else {
                adData.showURL?.let { impressionReports.add(it) }
            }
            val clickReports = mutableListOf<String>()
            adData.supplierAdvert?.clickUrls?.let { clickReports.addAll(it) }
            // A non-blank path means a resource is stored locally for this key, and that decides
            // the show type ahead of any remote video or type field.
            val localResourcePath = ResourceCache.queryIndex(adData.key)?.path
            val localFileType: AdKind? = ResourceCache.queryIndex(adData.key)?.fileType
            // For example, with no local file, a videoURL set and type "img", the record becomes
            // Video, because the video check comes first.
            val showType = if (!localResourcePath.isNullOrBlank()) {
                when (localFileType) {
                    AdKind.KindOne -> {
                        // 开屏视频
                        ShowType.SplashVideo
                    }
                    AdKind.KindThree -> {
                        // 离线 Web
                        ShowType.OfflineWeb
                    }
                    else -> {
                        // 兜底
                        ShowType.Mixed
                    }
                }
            } else {
                when {
                    !adData.videoURL.isNullOrBlank() -> {
                        // 视频
                        ShowType.Video
                    }
                    adData.type == "textlink" -> {
                        // 纯文字广告
                        ShowType.Text
                    }
                    adData.type == "img" -> {
                        // 图片广告
                        ShowType.Image
                    }
                    else -> {
                        // 兜底
                        ShowType.Mixed
                    }
                }
            }

            // Missing or unrecognised display codes fall back to Unspecified.
            var imageDisplayType = when (adData.supplierAdvert?.displayType) {
                "1" -> {
                    ImageDisplayType.ThreeImage
                }
                "2" -> {
                    ImageDisplayType.SingleImage
                }
                "3" -> {
                    ImageDisplayType.TransparentImage
                }
                else -> {
                    ImageDisplayType.Unspecified
                }
            }

            // 透贴本地缓存文件路径
            var transparentImagePath: String? = null

            // 图片类型
            val (imageUrl, imageUrls) = when (showType) {
                ShowType.Image, ShowType.Mixed, ShowType.Video -> {
                    // 图片或者视频封面
                    when (imageDisplayType) {
                        ImageDisplayType.SingleImage -> {
                            // 单图
                            val singleImage = pickSingleImage(adData)
                            if (singleImage == null) {
                                // 没上图或者图没缓存
                                return null
                            } else {
                                singleImage to null
                            }
                        }
                        ImageDisplayType.ThreeImage -> {
                            // 三图
                            val imageList = pickImageList(adData)
                            if (imageList == null) {
                                // 没有上图或者图没缓存
                                return null
                            } else {
                                null to imageList
                            }
                        }
                        ImageDisplayType.TransparentImage -> {
                            // The imgURL field is preferred and imgUrl is the fallback.
                            val oriImgUrl: String? = adData.imgURL ?: adData.imgUrl
                            val cachePath = if (oriImgUrl != null) {
                                val application: Application = CLAd.config.application
                                // The download blocks this thread until the file is ready, so on
                                // the main thread this branch is skipped, no file is found and the
                                // ad is dropped.
                                val file: File? = if (Looper.myLooper() != Looper.getMainLooper()) {
                                    try {
                                        // Int.MIN_VALUE for both sizes asks Glide for the original
                                        // size. get() blocks until the file is on disk, and any
                                        // failure is treated as no file.
                                        Glide.with(application).load(oriImgUrl).downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE).get()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                } else {
                                    null
                                }
                                if (file != null && file.exists() && file.isFile) {
                                    file.absolutePath
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                            if (cachePath == null) {
                                // 透贴本地没有缓存
                                return null
                            } else {
                                // 透贴缓存存在
                                transparentImagePath = cachePath
                                (adData.imgURL ?: adData.imgUrl) to null
                            }
                        }
                        ImageDisplayType.Unspecified -> {
                            // Both images and a list are checked. The ad survives when either is
                            // cached, e.g. single image cached but list not gives (url, null).
                            val singleImage = pickSingleImage(adData)
                            val imageList = pickImageList(adData)
                            if (singleImage == null && imageList == null) {
                                return null
                            } else {
                                singleImage to imageList
                            }
                        }
                        else -> {
                            // Any other display type yields no images but keeps the ad.
                            null to null
                        }
                    }
                }
                else -> {
                    null to null
                }
            }

            val videoPlayReports = mutableListOf<String>()
            // Play reports are only collected for the Video show type, so a cached splash video
            // gets none.
            if (showType == ShowType.Video) {
                adData.supplierAdvert?.playUrls?.let { videoPlayReports.addAll(it) }
            }

            // Non-numeric or missing values give 0, e.g. "30" gives 30 and "abc" gives 0.
            var videoPlayDuration = adData.reportShowPercent?.toIntOrNull() ?: 0

            // Only imgType 1 marks a non-ad. Any other value, null included, is treated as an ad.
            var adType = if (adData.imgType == 1) {
                AdType.NonAd
            } else {
                AdType.Ad
            }

            val openUrl: String? = adData.openURL ?: adData.openUrl

            // Null or unknown values fall back to Url.
            val openURLType = when (adData.openURLType) {
                "gdt_app" -> {
                    OpenType.GDTApk
                }
                "file" -> {
                    OpenType.Download
                }
                else -> {
                    OpenType.Url
                }
            }

            // Missing supplier lists become empty lists, so the three app report fields are never
            // null.
            val dwsReports = adData.supplierAdvert?.dwsUrls ?: listOf()
            val dweReports = adData.supplierAdvert?.dweUrls ?: listOf()

            val instReports = adData.supplierAdvert?.instUrls ?: listOf()

            // Several targets take differently named sources, e.g. impressReportWidth from
            // closeWait and flashUrl from iconImgURL.
            return CLAdData(
                    adId = id,
                    brand = adData.name,
                    title = adData.title,
                    subtitle = adData.text,
                    imageUrl = imageUrl,
                    originalImgUrl = transparentImagePath,
                    imageWidth = adData.imgWidth,
                    imageHeight = adData.imgHeight,
                    imageUrls = imageUrls,
                    imageDisplayType = imageDisplayType,
                    videoPlayDuration = videoPlayDuration,
                    impressionReports = impressionReports,
                    clickReports = clickReports,
                    videoPlayReports = videoPlayReports,
                    macroProtocol = adData.supplierAdvert?.macroOpenTag,
                    macroEndProtocol = adData.supplierAdvert?.macroCloseTag,
                    userAgent = adData.userAgent,
                    adType = adType,
                    showType = showType,
                    sourceTag = adData.sourceMark,
                    corner = adData.supplierAdvert?.adLogo,
                    openUrl = openUrl,
                    localResourcePath = localResourcePath,
                    h5UrlV2 = adData.jscript2,
                    videoUrl = adData.videoURL,
                    h5UrlV1 = adData.h5AfterVideo,
                    impressReportWidth = adData.supplierAdvert?.closeWait,
                    impressReportHeight = adData.supplierAdvert?.skipWait,
                    videoPlayAutoOpen = adData.supplierAdvert?.autoOpen,
                    actionBtnDesc = adData.supplierAdvert?.actionDesc,
                    headImg = adData.supplierAdvert?.avatar,
                    headTitle = adData.supplierAdvert?.nickname,
                    flashUrl = adData.iconImgURL,
                    shareClickReports = adData.supplierAdvert?.dplinkUrls,
                    shareExposedReports = adData.supplierAdvert?.dplinkTryUrls,
                    deeplinkBizType = null,
                    appOpenType = openURLType,
                    deepLinkUrl = adData.supplierAdvert?.deepLink,
                    extraTitle = adData.supplierAdvert?.extraTitle,
                    extraImage = adData.supplierAdvert?.extraLogo,
                    providerId = adData.supplierAdvert?.dspId,
                    appDwsReports = dwsReports,
                    appDweReports = dweReports,
                    appInstReports = instReports,
                    packageName = adData.supplierAdvert?.packageName,
                    jsBridgeName = "current_default_view",
            )
        } else if (adData.status == -1) {
            // Status -1 and any other unhandled status both yield no ad.
            return null
        } else {
            return null
        }
    }

    /**
     * Cached here means Glide can produce the file now, which may start a download. On the main
     * thread it returns false without trying.
     */
    fun isImageCached(url: String): Boolean {
        val imageFile: File? = if (Looper.myLooper() == Looper.getMainLooper()) null else runCatching {
            Glide.with(CLAd.config.application).load(url).downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE).get()
        }.getOrNull()
        return imageFile != null && imageFile.exists() && imageFile.isFile
    }

    /**
     * 如果图片没有下载好, 则返回空
     */
    fun pickSingleImage(adData: AdData): String? {
        // Only the record's primary image URL is checked, and a missing URL gives null.
        val oriImgUrl: String? = adData.imgURL ?: adData.imgUrl
        if (oriImgUrl != null) {
            if (isImageCached(oriImgUrl)) {
                return oriImgUrl
            }
            return null
        }
        return null
    }

    /**
     * 下发的图片列表全部已缓存时返回该列表, 否则返回空
     */
    fun pickImageList(adData: AdData): List<String>? {
        // All or nothing: one uncached URL makes the whole list null, and an empty or missing list
        // is also null.
        val imgUrls = adData.supplierAdvert?.imgUrls
        if (imgUrls.isNullOrEmpty()) {
            return null
        } else {
            imgUrls.forEach {
                if (!isImageCached(it)) {
                    // This return leaves pickImageList itself, not just the forEach lambda.
                    return null
                }
            }
            return imgUrls
        }
    }
}
