package com.dratetia.support.ad.galraTix;

/** The SDK an ad's material comes from; sourceType is the code stored with it (the sdkId). */
public enum AdSourceType {
    GDT("1"),
    PANGlE("2"),
    KS("3");

    private final String sourceType;

    AdSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
