/*
 * Holds an ad payload with its id, form type and source type, and reads descriptive strings about
 * an ad out of a JSON object. Each string getter passes its argument to unwrapData, which walks a
 * fixed chain of named fields through GalraTixAccessorDefaults.findAdField. The getter then casts
 * the result to JSONObject and reads one key, either at the top level or inside the nested "ext"
 * object. A null argument, a failed lookup, a wrong type or a missing "ext" ends in an empty
 * string rather than an exception. The lookup methods and toMaterial hand this instance straight
 * to GalraTixAccessorDefaults helpers.
 */
package app.ad2;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;

import app.ad.model.GalraTixModel;

import org.json.JSONObject;

/**
 * Every field is final and public, and getAd returns the payload reference exactly as it was
 * passed to the constructor.
 */
public final class InterstitialGalraTix implements GalraTixAccessor {
    /**
     * No string getter reads this payload; each one resolves the object passed to it instead.
     */
    public final Object payload;
    public final String adId;
    public final AdFormType formType;
    public final AdSourceType sourceType;

    // Bits 0x4 and 0x8 of defaultsMask request the default form type and source type.
    public InterstitialGalraTix(final Object payload, final String adId, AdFormType adFormType, AdSourceType adSourceType, final int defaultsMask) {
        // A set bit overrides the caller's argument, whatever it was. Bits other than 0x4 and 0x8
        // have no effect. For example, defaultsMask = 8 keeps the given form type and forces GDT.
        if ((defaultsMask & 0x4) != 0x0) {
            adFormType = AdFormType.INTERSTITIAL;
        }
        if ((defaultsMask & 0x8) != 0x0) {
            adSourceType = AdSourceType.GDT;
        }
        // This check runs after both mask tests, so it sees the final values; for example, a null
        // adFormType with bit 0x4 set reaches it as INTERSTITIAL.
        AdArgChecker.checkArgs(adId, "adId", adFormType, "adFormType", adSourceType, "sourceType");
        this.payload = payload;
        this.adId = adId;
        this.formType = adFormType;
        this.sourceType = adSourceType;
    }
    
    @Override
    public Object getAd() {
        return this.payload;
    }
    
    @Override
    public AdFormType getAdFormType2() {
        return this.formType;
    }
    
    @Override
    public String getAdId() {
        return this.adId;
    }
    
    @Override
    public AdSourceType getAdSourceType() {
        return this.sourceType;
    }
    
    @Override
    public String getBundle(final Object o) {
        // A null argument returns "" before unwrapData runs, so no field lookup is attempted.
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            // There are two paths into the catch: if unwrapData returned "", the JSONObject cast
            // throws ClassCastException, and if "ext" is absent, getJSONObject throws
            // JSONException.
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            // optString yields "" for a missing key, so an "ext" object without "packagename" also
            // gives "".
            final String optString = optJSONObject.optString("packagename");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        // This line is reached only after an exception from unwrapping, casting or key lookup has
        // been swallowed.
        return "";
    }
    
    @Override
    public String getCompany(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final String optString;
            // corporation_name is read from the unwrapped object itself, not from "ext", so a
            // missing "ext" does not affect this value.
            if ((optString = ((JSONObject) this.unwrapData(o)).optString("corporation_name")) == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public String getDesc(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final String optString;
            if ((optString = ((JSONObject) this.unwrapData(o)).optString("desc")) == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public String getDownloadUrl(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            // This follows the same ext-based path as getBundle, here with the key pkgurl.
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            final String optString = optJSONObject.optString("pkgurl");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public String getIcon(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            final String optString = optJSONObject.optString("applogo");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public String getName(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            final String optString = optJSONObject.optString("appname");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public String getVersion(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            final String optString = optJSONObject.optString("appvername");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        return "";
    }
    
    @Override
    public Object lookupDeclared(final String s, final Object o) {
        // Each lookup override forwards its name and target, together with this instance, to one
        // GalraTixAccessorDefaults helper. The helper suffixes do not follow the method names
        // (lookupField uses findSuperField3, lookupFallback uses findSuperField6), so keep each
        // pairing as it is when editing.
        return GalraTixAccessorDefaults.findDeclaredField(this, s, o);
    }
    
    @Override
    public Object lookupField(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField3(this, s, o);
    }
    
    @Override
    public Object lookupFallback(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField6(this, s, o);
    }
    
    @Override
    public Object lookupGetter(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField2(this, s, o);
    }
    
    @Override
    public Object lookupProperty(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField1(this, s, o);
    }
    
    @Override
    public Object lookupSuper2(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField5(this, s, o);
    }
    
    @Override
    public Object lookupSuper6(final String s, final Object o) {
        return GalraTixAccessorDefaults.findSuperField4(this, s, o);
    }
    
    @Override
    public GalraTixModel toMaterial() {
        return GalraTixAccessorDefaults.toMaterial(this);
    }
    
    // Resolves the ad's underlying data object through a chain of field lookups; "" if any step is missing or fails.
    public final Object unwrapData(final Object o) {
        // Catching Throwable means any failure inside findAdField, including an Error, ends in the
        // "" return instead of propagating.
        try {
            Object findAdField;
            // The walk starts from o and feeds each result into the next findAdField call for a,
            // c, d, y and K in that order. The && chain stops at the first null, so if the lookup
            // of c returns null, d, y and K are never looked up.
            if ((findAdField = GalraTixAccessorDefaults.findAdField(this, "a", o)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "c", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "d", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "y", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "K", findAdField)) != null) {
                return findAdField;
            }
        }
        catch (final Throwable e) {
        }
        // Every caller casts this result to JSONObject, so the "" fallback always leads to their
        // ClassCastException path and then to their own "".
        return "";
    }
}
