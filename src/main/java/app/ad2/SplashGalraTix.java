/*
 * Keeps an ad payload with its id, form type and source type, and exposes strings read from a JSON
 * object that is resolved from whatever object a getter receives. The short constructor sets form
 * type SPLASH and source type GDT through mask value 12. Each string getter runs unwrapData, casts
 * its result to JSONObject and reads one key, either directly or from the nested "ext" object.
 * Every failure along that path, including a null argument, is absorbed into an empty string. The
 * lookup methods and toMaterial are thin delegates to GalraTixAccessorDefaults.
 */
package app.ad2;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;

import app.ad.model.GalraTixModel;

import org.json.JSONObject;

/**
 * All state is final and set once in the constructor; getAd returns the stored payload reference
 * unchanged.
 */
public final class SplashGalraTix implements GalraTixAccessor {
    /**
     * This payload is only returned by getAd; the string getters resolve their own argument
     * instead.
     */
    public final Object payload;
    public final String adId;
    public final AdFormType formType;
    public final AdSourceType sourceType;

    // Bits 0x4 and 0x8 of defaultsMask request the default form type and source type.
    /** With the default form and source type of this material. */
    public SplashGalraTix(Object payload, String adId) {
        // Mask 12 sets both 0x4 and 0x8, so the nulls passed here become SPLASH and GDT before the
        // argument check runs.
        this(payload, adId, null, null, 12);
    }

    /**
     * The mask is applied before the argument check, so the check always judges the final form
     * type and source type.
     */
    public SplashGalraTix(final Object payload, final String adId, AdFormType adFormType, AdSourceType adSourceType, final int defaultsMask) {
        // The bit takes precedence over the passed argument. Other bits of defaultsMask are
        // ignored. For example, defaultsMask = 4 forces SPLASH and keeps the given source type.
        if ((defaultsMask & 0x4) != 0x0) {
            adFormType = AdFormType.SPLASH;
        }
        if ((defaultsMask & 0x8) != 0x0) {
            adSourceType = AdSourceType.GDT;
        }
        // This call comes after both overrides, so a caller may pass null for either type as long
        // as the matching mask bit is set.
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
        // A null argument short-circuits to "" without calling unwrapData.
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            // Casting the "" fallback from unwrapData throws ClassCastException, and a missing
            // "ext" makes getJSONObject throw JSONException; the catch below maps both to "".
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            // A missing "packagename" gives "" through optString, so no exception is needed for
            // that case.
            final String optString = optJSONObject.optString("packagename");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        // This fallback is reached only after an exception from inside the try has been swallowed.
        return "";
    }
    
    @Override
    public String getCompany(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final String optString;
            // This getter reads from the unwrapped object's top level rather than "ext", so it
            // still returns a value when "ext" is missing.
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
            // applogo is nested in "ext", so without "ext" the result is "" via the catch.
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
        // Every lookup override forwards to a GalraTixAccessorDefaults helper with this instance
        // first. The helper suffixes differ from the method names (lookupGetter uses
        // findSuperField2, lookupProperty uses findSuperField1), so preserve each pairing when
        // editing.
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
        // This passes this instance to GalraTixAccessorDefaults.toMaterial and returns its result
        // unchanged.
        return GalraTixAccessorDefaults.toMaterial(this);
    }
    
    // Resolves the ad's underlying data object through a chain of field lookups; "" if any step is missing or fails.
    public final Object unwrapData(final Object o) {
        // Catching Throwable ensures no lookup failure escapes; the method falls through to the ""
        // return instead.
        try {
            Object findAdField;
            // The lookups run from o through a, c, c, y and K, each on the previous result, with c
            // applied twice in a row. The chain stops at the first null; for example, a null from
            // the first c lookup skips the second c, y and K.
            if ((findAdField = GalraTixAccessorDefaults.findAdField(this, "a", o)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "c", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "c", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "y", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "K", findAdField)) != null) {
                return findAdField;
            }
        }
        catch (final Throwable e) {
        }
        // Every caller casts this value to JSONObject, so "" always sends them into their catch
        // and back to "".
        return "";
    }
}
