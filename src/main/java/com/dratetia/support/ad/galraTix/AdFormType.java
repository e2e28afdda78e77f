package com.dratetia.support.ad.galraTix;

/** The format of an ad whose material is captured; adFormType is the code stored with it. */
public enum AdFormType {
    REWARD("1"),
    INTERSTITIAL("2"),
    FULL("3"),
    INFO("4"),
    BANNER("5"),
    SPLASH("6");

    private final String adFormType;

    AdFormType(String adFormType) {
        this.adFormType = adFormType;
    }

    public String getAdFormType() {
        return adFormType;
    }
}
