/*
 * Read-only SDK ad entry that AdData holds singly or in a list. It carries its own image, show URL
 * and user agent next to a nested SupplierAdvert.
 */
package app.ad.model;

public final class SdkAdInfo {
    private String ext;
    private String imgURL;
    private String reportShowPercent;
    private String sdkExt;
    /**
     * Boxed, so sdkId and sdkScreenShot are null, not 0, when never set.
     */
    private Integer sdkId;
    private Integer sdkScreenShot;
    private String showURL;
    private SupplierAdvert supplierAdvert;
    private String userAgent;

    public final String getExt() {
        return ext;
    }

    public final String getImgURL() {
        return imgURL;
    }

    public final String getReportShowPercent() {
        return reportShowPercent;
    }

    public final String getSdkExt() {
        return sdkExt;
    }

    public final Integer getSdkId() {
        return sdkId;
    }

    public final Integer getSdkScreenShot() {
        return sdkScreenShot;
    }

    public final String getShowURL() {
        return showURL;
    }

    public final SupplierAdvert getSupplierAdvert() {
        return supplierAdvert;
    }

    public final String getUserAgent() {
        return userAgent;
    }


}
