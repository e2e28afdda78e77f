package com.dratetia.support.ad.data

import ad.api.AdItem
import com.dratetia.support.ad.api.UrlPingTask
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.utils.ExecutorUtil
import com.dratetia.support.ad.view.AdContainer
import com.google.gson.Gson
import java.io.Serializable

/**
 * An ad from the own ad server (status 0), built by AdResponseParser. Through AdItem the image URL
 * is the slot id, the title the name, the head image the label, the head title the ad code, the
 * action text the click URL and the transparent-image path the source.
 */
open class CLAdData(
    val adId: String,
    private val brand: String?,
    private val title: String?,
    private val subtitle: String?,
    val imageUrl: String?,
    val originalImgUrl: String?,
    private var imageWidth: Int?,
    private var imageHeight: Int?,
    val imageUrls: List<String>?,
    private val imageDisplayType: ImageDisplayType,
    val videoPlayDuration: Int,
    val impressionReports: List<String>,
    val clickReports: List<String>,
    val videoPlayReports: List<String>,
    val macroProtocol: String?,
    val macroEndProtocol: String?,
    val userAgent: String?,
    val adType: AdType,
    private val showType: ShowType,
    val sourceTag: String?,
    val corner: String?,
    val openUrl: String?,
    val localResourcePath: String?,
    val h5UrlV2: String?,
    private val videoUrl: String?,
    val h5UrlV1: String?,
    val impressReportWidth: Int?,
    val impressReportHeight: Int?,
    val videoPlayAutoOpen: Int?,
    val actionBtnDesc: String?,
    val headImg: String?,
    val headTitle: String?,
    val flashUrl: String?,
    val shareClickReports: List<String>?,
    val shareExposedReports: List<String>?,
    val deeplinkBizType: String?,
    val appOpenType: OpenType,
    val deepLinkUrl: String?,
    val extraTitle: String?,
    val extraImage: String?,
    val providerId: Int?,
    val appDwsReports: List<String>,
    val appDweReports: List<String>,
    val appInstReports: List<String>,
    val packageName: String?,
    val jsBridgeName: String?,
    private val ext: ExtraInfo? = null,
) : AdItem, Serializable {
    private var linkUrl: String? = openUrl
    private var shareUrl: String? = null
    private var videoDuration: Int? = null

    val openType: OpenType get() = appOpenType
    val deepLink: String? get() = deepLinkUrl
    val downloadUrl: String? get() = if (appOpenType == OpenType.Url) null else openUrl

    override fun getPosition(): Int? = null

    private var exposureReported = false
    private var clickReported = false

    /** The first exposure sends the impression reports. */
    override fun onShown(view: AdContainer) {
        if (!exposureReported) impressionReports.forEach { ExecutorUtil.execute(UrlPingTask(it)) }
        exposureReported = true
    }

    /** The first click sends the click reports. */
    override fun attachView(container: AdContainer) {
        if (!clickReported) clickReports.forEach { ExecutorUtil.execute(UrlPingTask(it)) }
        clickReported = true
    }

    override fun detachView(container: AdContainer) {
    }

    override fun getViewType(): Int = videoPlayDuration

    override fun getType(): AdType = adType

    override fun getShowType(): ShowType = showType

    override fun getId(): String = adId

    override fun getSource(): String? = originalImgUrl

    override fun getName(): String? = title

    override fun getTitle(): String? = title

    override fun getPriority(): Int? = null

    override fun getBrand(): String? = brand

    override fun getCategory(): String? = linkUrl

    override fun getText(): String? = subtitle

    override fun getExt(): ExtraInfo? = ext

    override fun setMediaInfo(
        imageWidth: Int?,
        imageHeight: Int?,
        videoDuration: Int?,
        muted: Boolean?,
        autoPlay: Boolean?,
        videoUrl: String?,
        imageUrl: String?
    ) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.videoDuration = videoDuration
    }

    override fun getImageWidth(): Int? = imageWidth

    override fun getImageHeight(): Int? = imageHeight

    override fun getVideoDuration(): Int? = videoDuration

    override fun getVideoUrl(): String? = videoUrl

    override fun getIconUrl(): String? = flashUrl

    override fun getImageDisplayType(): ImageDisplayType = imageDisplayType

    override fun getAction(): String? = shareUrl

    override fun getLabel(): String? = headImg

    override fun getSubtitle(): String? = subtitle

    override fun getAdCode(): String? = headTitle

    override fun getClickUrl(): String? = actionBtnDesc

    override fun getTrackingUrl(): String? = impressionReports.firstOrNull()

    override fun getDeeplink(): String? = deepLinkUrl

    override fun setLinkUrl(linkUrl: String?) {
        this.linkUrl = linkUrl
    }

    override fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
    }

    override fun getSlotId(): String? = imageUrl

    companion object {
        /** Parses a server `ext` JSON; blank or malformed text gives null. */
        @JvmStatic
        fun parseExtraInfo(json: String?): ExtraInfo? {
            if (json.isNullOrBlank()) return null
            return try {
                Gson().fromJson(json, ExtraInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
