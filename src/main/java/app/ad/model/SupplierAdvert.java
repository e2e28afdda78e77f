/*
 * Read-only supplier advert description, nested in AdData and SdkAdInfo. Scalar fields hold
 * display details and wait or render settings as boxed Integers, null when unset, and the list
 * fields group URLs by purpose. Every getter returns the stored reference, so callers get the same
 * List instances, and any change they make to a list shows in this object.
 */
package app.ad.model;

import java.util.List;

/// <summary>
/// 供应商广告
/// </summary>
public final class SupplierAdvert {
    /** 广告 Id */
    private String advertId;
    /** Dsp Id */
    private Integer dspId;
    /**
     * jscriptType is kept apart from jscript and jscript2; nothing here ties the type to either
     * script field.
     */
    private Integer jscriptType;
    private String jscript;
    private String jscript2;
    private String nickname;
    private String avatar;
    private String deepLink;
    private String packageName;
    private String adLogo;
    private String extraTitle;
    private String extraLogo;
    /**
     * closeWait and skipWait carry no unit in this class; read them as the sender defines them.
     */
    private Integer closeWait;
    private Integer skipWait;
    private String actionDesc;
    private Integer render;
    /**
     * autoOpen and render are Integers rather than booleans, so null, 0 and any other value are
     * three distinct cases to handle.
     */
    private Integer autoOpen;
    /**
     * A single imgURL sits next to the imgUrls list; they are separate fields, and neither is
     * derived from the other.
     */
    private String imgURL;
    private List<String> imgUrls;

    /**
     * Each URL list below may be null independently of the others, so test it before iterating.
     */
    private List<String> instUrls;

    private List<String> dplinkUrls;

    private List<String> dplinkTryUrls;

    private List<String> dweUrls;

    private List<String> dwsUrls;
    /** 点击网址集合 */
    private List<String> clickUrls;
    /** 展示网址集合 */
    private List<String> showUrls;
    /** 播放网址集合 */
    private List<String> playUrls;
    /** 打开标签 */
    private String macroOpenTag;
    /** 关闭标签 */
    private String macroCloseTag;
    /** 展示类型 */
    private String displayType;

    public final String getActionDesc() {
        return actionDesc;
    }

    public final String getAdLogo() {
        return adLogo;
    }

    public final String getAdvertId() {
        return advertId;
    }

    public final Integer getAutoOpen() {
        return autoOpen;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final List<String> getClickUrls() {
        return clickUrls;
    }

    public final Integer getCloseWait() {
        return closeWait;
    }

    public final String getDeepLink() {
        return deepLink;
    }

    public final String getDisplayType() {
        return displayType;
    }

    public final List<String> getDplinkTryUrls() {
        return dplinkTryUrls;
    }

    public final List<String> getDplinkUrls() {
        return dplinkUrls;
    }

    public final Integer getDspId() {
        return dspId;
    }

    public final List<String> getDweUrls() {
        return dweUrls;
    }

    public final List<String> getDwsUrls() {
        return dwsUrls;
    }

    public final String getExtraLogo() {
        return extraLogo;
    }

    public final String getExtraTitle() {
        return extraTitle;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final List<String> getImgUrls() {
        return imgUrls;
    }

    public final List<String> getInstUrls() {
        return instUrls;
    }

    public final String getJscript() {
        return jscript;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final Integer getJscriptType() {
        return jscriptType;
    }


    public final String getMacroCloseTag() {
        return macroCloseTag;
    }
    public final String getMacroOpenTag() {
        return macroOpenTag;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final List<String> getPlayUrls() {
        return playUrls;
    }

    public final Integer getRender() {
        return render;
    }

    public final List<String> getShowUrls() {
        return showUrls;
    }

    public final Integer getSkipWait() {
        return skipWait;
    }


}
