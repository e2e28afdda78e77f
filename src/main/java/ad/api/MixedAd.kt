/*
 * Wraps several AdItems as one AdItem whose own ad fields are mostly null or fixed values. At
 * construction, each wrapped ad with a non-blank gdtBidding token has its ext.bidfloor overwritten
 * by that bidding price. If any such ad exists, the list is sorted in place with
 * BidfloorComparator. The id comes from adId, and the only other stored state is two strings: the
 * one set through setShareUrl, which getAction returns, and the one set through setLinkUrl, which
 * getCategory returns.
 */
package ad.api

import app.ad.util.BidfloorComparator
import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdContainer

class MixedAd(ads: MutableList<AdItem>) : AdItem {
    /**
     * Holds the same list object passed to the constructor, so the in-place sort in init also
     * reorders this property and the caller's list.
     */
    var ads: List<AdItem> = ads
    var selectedAd: AdItem? = null
    /**
     * "-1" until AdLoadTask sets the zone id.
     */
    var adId = "-1"
    private var title: String? = null
    private var linkUrl: String? = null

    init {
        val noBiddingAdList = mutableListOf<AdItem>()
        val biddingCsjList = mutableListOf<AdItem>()
        val biddingGdtList = mutableListOf<AdItem>()
        var isBidding = false
        ads.forEach {
            val biddingToken = it.ext?.gdtBidding?.token

            // Only ads with a bidding token change. For ad A with a token and price 30, and ad B
            // with no ext, A.bidfloor becomes 30, B is untouched and isBidding becomes true. A
            // null price overwrites the floor with null.
            if (biddingToken.isNullOrBlank().not()) {
                biddingToken.let { _ ->
                    it.ext?.bidfloor = it.ext?.gdtBidding?.price
                }
                isBidding = true
            }
        }
        // 有竞价广告时对所有广告排序
        if (isBidding) {
            // With no bidding ad the caller's order is kept, and a single ad has nothing to
            // reorder; the resulting order is whatever BidfloorComparator defines.
            if (ads.size > 1) {
                ads.sortWith(BidfloorComparator())
            }
        }
        for (item in ads) {
            val biddingToken = item.ext?.gdtBidding?.token
            if (biddingToken.isNullOrBlank().not()) {
                break
            }
        }
    }

    override fun getId(): String {
        return adId
    }

    override fun getType(): AdType {
        return AdType.NonAd
    }

    override fun getViewType(): Int {
        return 0
    }

    override fun getPosition(): Int? = null

    override fun getPriority(): Int? = null

    override fun getTrackingUrl(): String? = null

    override fun getSubtitle(): String? = null

    override fun getSlotId(): String? {
        return null
    }

    override fun getAdCode(): String? {
        return null
    }

    override fun getStartTime(): Int? {
        return null
    }

    override fun getEndTime(): Int? {
        return null
    }

    override fun getAction(): String? {
        return title
    }

    override fun getName(): String? {
        return null
    }

    override fun getText(): String? {
        return null
    }

    override fun getIconUrl(): String? {
        return null
    }

    override fun getDeeplink(): String? {
        return null
    }

    override fun getLabel(): String? {
        return null
    }

    override fun getCategory(): String? {
        return linkUrl
    }

    override fun getSource(): String? {
        return null
    }

    override fun getImageWidth(): Int? {
        return null
    }

    override fun getImageHeight(): Int? {
        return null
    }

    override fun getImageDisplayType(): ImageDisplayType {
        return ImageDisplayType.Unspecified
    }

    override fun getShowType(): ShowType {
        return ShowType.Mixed
    }

    override fun getSpeechAreaId(): String? {
        return null
    }

    override fun getSpeechKeywordId(): String? {
        return null
    }

    override fun setShareUrl(shareUrl: String?) {
        // The share URL is kept in title, which getAction returns.
        title = shareUrl
    }

    override fun getClickUrl(): String? {
        return null
    }

    override fun getBrand(): String? {
        return null
    }

    override fun getVideoUrl(): String? {
        return null
    }

    override fun getVideoDuration(): Int? {
        return null
    }

    override fun getExt(): com.dratetia.support.ad.model.ExtraInfo? {
        return null
    }

    /**
     * The wrapper's view callbacks and setMediaInfo have empty bodies, so calling them on it has
     * no effect.
     */
    override fun attachView(container: AdContainer) {
    }

    override fun onShown(container: AdContainer) {
    }

    override fun detachView(container: AdContainer) {
    }

    override fun setLinkUrl(url: String?) {
        linkUrl = url
    }

    override fun setMediaInfo(
        imageWidth: Int?,
        imageHeight: Int?,
        videoDuration: Int?,
        showImageAd: Boolean?,
        thirdPartAd: Boolean?,
        logTitle: String?,
        logSource: String?
    ) {
    }
}
