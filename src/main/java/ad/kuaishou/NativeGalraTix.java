/*
 * Pairs a native ad with its id and a fixed form and source type, and serves them to callers of
 * the accessor interface. Field data comes from reflection on whatever object each text getter
 * receives. Each getter walks b, then adBaseInfo or adConversionInfo, then one leaf field, and
 * falls back to "" on a null argument, a null link or any Throwable. getMaterialModel and the
 * find* helpers only forward to GalraTixAccessor.DefaultImpls with this instance, so their
 * behaviour lives there.
 */
package ad.kuaishou;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.AdSourceType;
import com.kwad.sdk.api.KsNativeAd;

import app.ad.model.GalraTixModel;
import app.ad2.AdArgChecker;
import kotlin.Result;
import kotlin.Unit;

/**
 * Wraps a KsNativeAd for GalraTixAccessor. The text getters read fields by reflection from the
 * object passed to them.
 */
public final class NativeGalraTix implements GalraTixAccessor {

    /**
     * Only getAd reads this; the text getters use the object passed to them instead.
     */
    public final KsNativeAd nativeAd;

    /**
     * Set to KS when the 8 bit of the mask is on, otherwise kept from the caller.
     */
    public final AdSourceType sourceType;

    /**
     * Passed to AdArgChecker first and then returned unchanged by getAdId.
     */
    public final String adId;

    /**
     * Set to INFO when the 4 bit of the mask is on, otherwise kept from the caller.
     */
    public final AdFormType formType;

    // bit 4 of the mask selects the default form type, bit 8 the default source type
    /** With the default form and source type of this material. */
    public NativeGalraTix(KsNativeAd payload, String adId) {
        // Both null type arguments are overridden by mask 12, so AdArgChecker sees INFO and KS,
        // not nulls.
        this(payload, adId, null, null, 12);
    }

    /**
     * Each bit is tested separately. Mask 8 alone, for example, keeps the caller's formType but
     * forces KS, and mask 4 alone forces INFO but keeps the caller's sourceType. Any other bits
     * have no effect.
     */
    public NativeGalraTix(KsNativeAd nativeAd, String adId, AdFormType formType, AdSourceType sourceType, int defaultMask) {
        // Mask 12 (4 and 8) gives INFO and KS; mask 0 keeps both passed types.
        AdSourceType afterSourceType = sourceType;
        AdFormType afterFormType;
        if ((defaultMask & 4) != 0) {
            afterFormType = AdFormType.INFO;
        } else {
            afterFormType = formType;
        }
        if ((defaultMask & 8) != 0) {
            afterSourceType = AdSourceType.KS;
        }
        // Checks the resolved types before any field is assigned, so a throw here leaves no
        // half-built instance.
        AdArgChecker.checkArgs(adId, "adId", afterFormType, "adFormType", afterSourceType, "sourceType");
        this.nativeAd = nativeAd;
        this.adId = adId;
        this.formType = afterFormType;
        this.sourceType = afterSourceType;
    }

    @Override
    public GalraTixModel getMaterialModel() {
        // Delegates with this wrapper as receiver; the model's contents are decided by the default
        // implementation.
        return GalraTixAccessor.DefaultImpls.getMaterialModel(this);
    }

    /**
     * Reads argument.b.adBaseInfo.appIconUrl step by step. A null at any step, for example a
     * missing adBaseInfo, ends in the empty string instead of an exception.
     */
    @Override
    public String getIcon(Object ks) {
        // Returns early for a null argument, with no reflection done.
        if (ks == null) {
            return "";
        }
        try {
            // Field b is read from the argument, not from nativeAd.
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "appIconUrl", value);
                    if (value2 != null) {
                        // Uses toString rather than a cast, so a non-String leaf still produces
                        // text.
                        return value2.toString();
                    }
                }
            }
            // Covers a null at any of the three links.
            return "";
        } catch (Throwable error) {
            // Throwable is caught so that any failure in the lookup, including an Error, yields an
            // empty string.
            return "";
        }
    }

    /**
     * Same three-step chain as getIcon, ending at appName.
     */
    @Override
    public String getName(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "appName", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * Same chain as getIcon, ending at adDescription.
     */
    @Override
    public String getDesc(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adDescription", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * Same chain as getIcon, ending at corporationName.
     */
    @Override
    public String getCompany(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "corporationName", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * Same chain as getIcon, ending at appVersion.
     */
    @Override
    public String getVersion(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "appVersion", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * Same chain as getIcon, ending at appPackageName.
     */
    @Override
    public String getBundle(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adBaseInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "appPackageName", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * The one getter whose middle link is adConversionInfo rather than adBaseInfo:
     * argument.b.adConversionInfo.appDownloadUrl.
     */
    @Override
    public String getDownloadUrl(Object ks) {
        if (ks == null) {
            return "";
        }
        try {
            Object adBaseInfo = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "b", ks);
            if (adBaseInfo != null) {
                Object value = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "adConversionInfo", adBaseInfo);
                if (value != null) {
                    Object value2 = GalraTixAccessor.DefaultImpls.findDeclaredField(this, "appDownloadUrl", value);
                    if (value2 != null) {
                        return value2.toString();
                    }
                }
            }
            return "";
        } catch (Throwable error) {
            return "";
        }
    }

    /**
     * The seven find* overrides each pass name and target straight to the DefaultImpls method of
     * the same name, prefixed by this.
     */
    @Override
    public Object findField(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findField(this, name, target);
    }

    @Override
    public Object findSuperField(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findSuperField(this, name, target);
    }

    @Override
    public Object findSuperDeclaredField(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findSuperDeclaredField(this, name, target);
    }

    @Override
    public Object findFieldRecursively(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findFieldRecursively(this, name, target);
    }

    @Override
    public Object findDeclaredFieldRecursively(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findDeclaredFieldRecursively(this, name, target);
    }

    @Override
    public Object findDeclaredField(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findDeclaredField(this, name, target);
    }

    @Override
    public Object findStaticField(String name, Object target) {
        return GalraTixAccessor.DefaultImpls.findStaticField(this, name, target);
    }

    /**
     * These four getters return the values fixed in the constructor.
     */
    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return this.sourceType;
    }

    @Override
    public AdFormType getAdFormType2() {
        return this.formType;
    }

    /**
     * Returns the wrapped ad as Object, as the interface requires.
     */
    @Override
    public Object getAd() {
        return this.nativeAd;
    }
}
