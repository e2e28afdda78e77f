/*
 * Mutable holder for one ad entry: keys, source and placement, report action, display and material
 * data, link targets, advertised app metadata, an id and a time string. The constructor fills all
 * 18 String fields at once. Each field has a plain getter and setter, and nothing is validated, so
 * nulls and empty strings are stored as given.
 */
package com.zalsabex.model;

public class AdRecord {
    private String bundle;
    private String siteSet;
    private String reportAction;
    private String adKey;
    private String descAd;
    private String type;
    private String scheme;
    private String material;
    private String adDisplayType;
    private String source;
    private String h5Local;
    private String adAppBundle;
    private String downloadUrl;
    private String adAppName;
    private String uuid;
    private String adAppVersion;
    private String adAppCompany;
    /**
     * time alone is public, so it can change by direct assignment as well as through setTime.
     */
    public String time;


    /**
     * Parameter order differs from field order, and because all 18 are Strings, a swapped argument
     * still compiles. Callers must pass adKey, source, siteSet, reportAction, type, bundle,
     * adDisplayType, descAd, material, scheme, downloadUrl, h5Local, adAppName, adAppBundle,
     * adAppVersion, adAppCompany, uuid, time.
     */
    public AdRecord(String adKey,String source ,String siteSet ,String reportAction ,String type ,String bundle
            ,String adDisplayType ,String descAd ,String material ,String scheme ,String downloadUrl,String h5Local
            ,String adAppName,String adAppBundle,String adAppVersion,String adAppCompany,String uuid,String time) {
        this.adKey = adKey;
        this.source = source;
        this.siteSet = siteSet;
        this.reportAction = reportAction;
        this.type = type;
        this.bundle = bundle;
        this.adDisplayType = adDisplayType;
        this.descAd = descAd;
        this.material = material;
        this.scheme = scheme;
        this.downloadUrl= downloadUrl;
        this.h5Local = h5Local;
        this.adAppName = adAppName;
        this.adAppBundle = adAppBundle;
        this.adAppVersion = adAppVersion;
        this.adAppCompany = adAppCompany;
        this.uuid = uuid;
        this.time = time;
    }

    /**
     * Getters return the stored reference unchanged, so a field never set or passed as null reads
     * back null.
     */
    public String getAdAppBundle() {
        return adAppBundle;
    }

    public String getAdAppCompany() {
        return adAppCompany;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public String getAdAppVersion() {
        return adAppVersion;
    }

    public String getAdDisplayType() {
        return adDisplayType;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getBundle() {
        return bundle;
    }

    public String getDescAd() {
        return descAd;
    }

    /**
     * Returns whatever the constructor or setDownloadUrl last stored. No URL format is checked
     * anywhere in this class.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getH5Local() {
        return h5Local;
    }

    public String getMaterial() {
        return material;
    }

    public String getReportAction() {
        return reportAction;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSiteSet() {
        return siteSet;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the same value as reading the public time field.
     */
    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters overwrite the current value with no checks, and a later call simply replaces an
     * earlier one.
     */
    public void setAdAppBundle(String adAppBundle) {
        this.adAppBundle = adAppBundle;
    }

    public void setAdAppCompany(String adAppCompany) {
        this.adAppCompany = adAppCompany;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public void setAdAppVersion(String adAppVersion) {
        this.adAppVersion = adAppVersion;
    }

    public void setAdDisplayType(String adDisplayType) {
        this.adDisplayType = adDisplayType;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setDescAd(String descAd) {
        this.descAd = descAd;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setH5Local(String h5Local) {
        this.h5Local = h5Local;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setReportAction(String reportAction) {
        this.reportAction = reportAction;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSiteSet(String siteSet) {
        this.siteSet = siteSet;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Same effect as assigning the public time field directly.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the id given at construction, so the record's identity can change after creation.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
