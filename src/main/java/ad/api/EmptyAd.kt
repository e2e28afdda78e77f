/*
 * Placeholder ad item that AdResponseParser returns for status 1, standing for a slot with nothing
 * to show. It reports a non-ad type, Mixed show type, Unspecified display and id "-1", and its
 * view lifecycle hooks do nothing. Two setters store values that come back through getters with
 * other names, while all other content getters return null.
 */
package ad.api

import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.view.AdContainer

class EmptyAd: AdItem {
    override fun getShowType(): ShowType = ShowType.Mixed

    override fun getSubtitle(): String? = null

    override fun getVideoDuration(): Int? = null

    override fun getExt(): ExtraInfo? = null

    override fun detachView(container: AdContainer) {
    }

    override fun setLinkUrl(url: String?) {
        // The stored value is read back only through getCategory.
        linkUrl = url
    }

    override fun onShown(container: AdContainer) {
    }

    override fun getPriority(): Int? = null

    override fun getVideoUrl(): String? = null

    override fun getViewType(): Int = 0

    override fun attachView(container: AdContainer) {
    }

    override fun getImageHeight(): Int? = null

    override fun getImageWidth(): Int? = null

    override fun getImageDisplayType(): ImageDisplayType = ImageDisplayType.Unspecified

    override fun setShareUrl(url: String?) {
        // The stored value is read back only through getAction.
        shareUrl = url
    }

    override fun getAction(): String? = shareUrl

    override fun getDeeplink(): String? = null

    override fun getType(): AdType = AdType.NonAd

    override fun getPosition(): Int? = null

    override fun getTrackingUrl(): String? = null

    override fun getCategory(): String? = linkUrl

    /**
     * Media details are ignored, so image width and height stay null.
     */
    override fun setMediaInfo(
        imgWidth: Int?,
        imgHeight: Int?,
        child: Int?,
        autoOpen: Boolean?,
        dlink: Boolean?,
        dplinkUrls: String?,
        dplinkTry: String?
    ) {
    }

    override fun getText(): String? = null

    override fun getTitle(): String? = null

    override fun getSource(): String? = null

    override fun getAdCode(): String? = null

    /**
     * A fixed id: every instance reports the same value and none is tied to a request id.
     */
    override fun getId(): String = "-1"

    override fun getName(): String? = null

    override fun getIconUrl(): String? = null

    override fun getLabel(): String? = null

    override fun getBrand(): String? = null

    override fun getSlotId(): String? = null

    override fun getClickUrl(): String? = null

    /**
     * Both fields start null and change only through their setters.
     */
    private var linkUrl: String? = null
    private var shareUrl: String? = null

}
