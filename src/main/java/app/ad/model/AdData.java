/*
 * Gson-mapped ad payload: each field takes the JSON value under its own name, except sourceMark
 * and zoneId, which @SerializedName renames. Numbers are boxed Integer, so a key missing from the
 * input leaves null rather than 0. Only sdkResponse and sdkResponse2 have setters; every other
 * field is reached through getters alone.
 */
package app.ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdData {
    private String h5AfterVideo;
    private String hookHeaders;
    private String iconImgURL;
    private Integer imgHeight;
    private String imgURL;
    /**
     * Kept apart from imgURL above: the two field names differ only in case, so each is filled
     * from its own JSON key, and either may be null while the other is set.
     */
    private String imgUrl;
    private Integer imgWidth;
    private String jscript2;
    private String key;
    private String message;

    private String openURL;
    private String openURLType;
    /**
     * Same split as imgURL and imgUrl: openURL and openUrl come from separate keys, and nothing
     * here merges them.
     */
    private String openUrl;
    private String reportShowPercent;
    private SdkAdInfo sdkResponse;
    /**
     * A list form of the single sdkResponse; both may be present, and nothing in this class keeps
     * them consistent.
     */
    private List<SdkAdInfo> sdkResponse2;
    private String showURL;
    @SerializedName("ad_source_mark")
    private String sourceMark;
    private Integer status;
    private SupplierAdvert supplierAdvert;
    private String title;
    private String videoURL;
    @SerializedName("zoneid")
    private Integer zoneId;

    private String type;

    private String userAgent;

    private Integer imgType;

    private String text;

    private String name;

    public final String getH5AfterVideo() {
        return h5AfterVideo;
    }

    public final String getHookHeaders() {
        return hookHeaders;
    }

    public final String getIconImgURL() {
        return iconImgURL;
    }

    public final Integer getImgHeight() {
        return imgHeight;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final Integer getImgWidth() {
        return imgWidth;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final String getKey() {
        return key;
    }
    public final String getMessage() {
        return message;
    }
    public final String getOpenURL() {
        return openURL;
    }

    public final String getOpenURLType() {
        return openURLType;
    }

    public final String getOpenUrl() {
        return openUrl;
    }

    public final String getReportShowPercent() {
        return reportShowPercent;
    }
    public final SdkAdInfo getSdkResponse() {
        return sdkResponse;
    }

    public final List<SdkAdInfo> getSdkResponse2() {
        return sdkResponse2;
    }
    public final String getShowURL() {
        return showURL;
    }
    public final String getSourceMark() {
        return sourceMark;
    }

    public final Integer getStatus() {
        return status;
    }

    public final SupplierAdvert getSupplierAdvert() {
        return supplierAdvert;
    }

    public final String getTitle() {
        return title;
    }

    public final String getVideoURL() {
        return videoURL;
    }


    public final Integer getZoneId() {
        return zoneId;
    }

    /**
     * The only setters in the class, letting code replace the SDK entries after the object has
     * been built.
     */
    public final void setSdkResponse(SdkAdInfo sdkAdInfo) {
        this.sdkResponse = sdkAdInfo;
    }
    public final void setSdkResponse2(List<SdkAdInfo> list) {
        this.sdkResponse2 = list;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final Integer getImgType() {
        return imgType;
    }

    public final String getText() {
        return text;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }
}
