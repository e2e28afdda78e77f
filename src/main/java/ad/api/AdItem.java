/*
 * Describes one ad entry that a container can show: its display data (position, view type, type,
 * show type, texts, brand, category, priority), media size and URLs, and click, tracking and
 * deeplink targets. A container is passed to onShown, attachView and detachView. The link and
 * share URLs and the media fields can be set after creation.
 */
package ad.api;

import com.dratetia.support.ad.data.AdType;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.view.AdContainer;

/**
 * 广告条目
 */
public interface AdItem {

    Integer getPosition();

    void onShown(AdContainer view);

    void attachView(AdContainer container);

    void detachView(AdContainer container);

    Integer getViewType();

    AdType getType();

    ShowType getShowType();

    String getId();

    String getSource();

    String getName();

    /**
     * These five optional fields (title, start and end time, speech area and keyword ids) return
     * null unless an implementation overrides them.
     */
    default String getTitle() { return null; }

    default Integer getStartTime() { return null; }

    default Integer getEndTime() { return null; }

    default String getSpeechAreaId() { return null; }

    default String getSpeechKeywordId() { return null; }

    Integer getPriority();

    String getBrand();

    String getCategory();

    String getText();

    ExtraInfo getExt();

    /**
     * Sets the image size, video duration, mute and autoplay flags, and both media URLs in one
     * call.
     */
    void setMediaInfo(Integer imageWidth, Integer imageHeight, Integer videoDuration, Boolean muted, Boolean autoPlay, String videoUrl, String imageUrl);

    Integer getImageWidth();

    Integer getImageHeight();

    Integer getVideoDuration();

    String getVideoUrl();

    String getIconUrl();

    ImageDisplayType getImageDisplayType();

    String getAction();

    String getLabel();

    String getSubtitle();

    String getAdCode();

    String getClickUrl();

    String getTrackingUrl();

    String getDeeplink();

    void setLinkUrl(String linkUrl);
    void setShareUrl(String shareUrl);

    String getSlotId();
}
