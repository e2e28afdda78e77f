package com.dratetia.support.ad.data

import ad.api.AdItem
import com.dratetia.support.ad.api.UrlPingTask
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.utils.ExecutorUtil
import com.dratetia.support.ad.view.AdContainer

/**
 * An ad that an SDK fills, from a server `sdkResponse`: the zone id, the server key, the SDK's
 * position (`adInfo` is "posId|type"), bidding info, the SDK extra params ("uuid=..."), and the
 * image and title the providers fall back to when the SDK fails. Through AdItem the fallback image
 * URL is the slot id, as for CLAdData.
 */
abstract class SdkAdData(
    val adId: String,
    val adKey: String?,
    var adInfo: String,
    val extraInfo: ExtraInfo?,
    val extraParams: String?,
    val imageUrl: String?,
    val imgWidth: Int?,
    val imgHeight: Int?,
    private val title: String?,
) : AdItem {
    var exposureReported = false
    var clickReported = false

    /** The server's exposure and click report URLs, each sent once (full-screen ads have no container). */
    var showUrls: List<String> = emptyList()
    var clickUrls: List<String> = emptyList()
    private var linkUrl: String? = null
    private var shareUrl: String? = null

    /** The SDK position id, the part of adInfo before "|". */
    val posId: String get() = adInfo.substringBefore('|')

    /** The type after "|" in adInfo ("1" asks for a full-screen video); "" when absent. */
    val subType: String get() = adInfo.substringAfter('|', "")

    val adTitle: String? get() = title

    override fun getPosition(): Int? = null

    override fun onShown(view: AdContainer?) {
        if (!exposureReported) showUrls.forEach { ExecutorUtil.execute(UrlPingTask(it)) }
        exposureReported = true
    }

    override fun attachView(container: AdContainer?) {
        if (!clickReported) clickUrls.forEach { ExecutorUtil.execute(UrlPingTask(it)) }
        clickReported = true
    }

    override fun detachView(container: AdContainer) {
    }

    override fun getViewType(): Int? = null

    override fun getType(): AdType = AdType.Ad

    override fun getShowType(): ShowType = ShowType.Mixed

    override fun getId(): String = adId

    override fun getSource(): String? = null

    override fun getName(): String? = title

    override fun getTitle(): String? = title

    override fun getPriority(): Int? = null

    override fun getBrand(): String? = null

    override fun getCategory(): String? = linkUrl

    override fun getText(): String? = null

    override fun getExt(): ExtraInfo? = extraInfo

    override fun setMediaInfo(
        imageWidth: Int?,
        imageHeight: Int?,
        videoDuration: Int?,
        muted: Boolean?,
        autoPlay: Boolean?,
        videoUrl: String?,
        imageUrl: String?
    ) {
    }

    override fun getImageWidth(): Int? = imgWidth

    override fun getImageHeight(): Int? = imgHeight

    override fun getVideoDuration(): Int? = null

    override fun getVideoUrl(): String? = null

    override fun getIconUrl(): String? = null

    override fun getImageDisplayType(): ImageDisplayType = ImageDisplayType.Unspecified

    override fun getAction(): String? = shareUrl

    override fun getLabel(): String? = null

    override fun getSubtitle(): String? = null

    override fun getAdCode(): String? = null

    override fun getClickUrl(): String? = null

    override fun getTrackingUrl(): String? = null

    override fun getDeeplink(): String? = null

    override fun setLinkUrl(linkUrl: String?) {
        this.linkUrl = linkUrl
    }

    override fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
    }

    override fun getSlotId(): String? = imageUrl
}
