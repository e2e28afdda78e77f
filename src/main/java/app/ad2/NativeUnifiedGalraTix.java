/*
 * Wraps an ad payload with its id, form type and source type, and pulls app and advertiser strings
 * from a JSON object reached through reflection-style lookups. The short constructor fills in form
 * type INFO and source type GDT through the mask. Every string getter calls unwrapData on its
 * argument, casts the result to JSONObject and reads either a top-level key or a key inside "ext".
 * Lookup failures, casts to the wrong type and a missing "ext" are caught, so the getters return
 * "" rather than throw. The lookup methods and toMaterial delegate to GalraTixAccessorDefaults
 * with this instance.
 */
package app.ad2;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;

import app.ad.model.GalraTixModel;

import org.json.JSONObject;

/**
 * Instances are immutable after construction; getAd hands back the same payload reference that was
 * stored.
 */
public final class NativeUnifiedGalraTix implements GalraTixAccessor {
    /**
     * The string getters never touch this field; they work only on the object passed to them.
     */
    public final Object payload;
    public final String adId;
    public final AdFormType formType;
    public final AdSourceType sourceType;

    /** With the default form and source type of this material. */
    public NativeUnifiedGalraTix(Object payload, String adId) {
        // 12 is 0x4 | 0x8, so both bits are set: the two nulls passed here are always replaced,
        // with INFO for the form type and GDT for the source type.
        this(payload, adId, null, null, 12);
    }

    // Bits 0x4 and 0x8 of defaultsMask request the default form type and source type.
    public NativeUnifiedGalraTix(final Object payload, final String adId, AdFormType adFormType, AdSourceType adSourceType, final int defaultsMask) {
        // A flag bit replaces the passed argument even when that argument is non-null. Other bits
        // of defaultsMask are ignored. For example, defaultsMask = 12 applies both defaults, while
        // defaultsMask = 4 applies only the form type.
        if ((defaultsMask & 0x4) != 0x0) {
            adFormType = AdFormType.INFO;
        }
        if ((defaultsMask & 0x8) != 0x0) {
            adSourceType = AdSourceType.GDT;
        }
        // The check sees the values after the mask has been applied, which is why the short
        // constructor can pass nulls without failing it.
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
        // The null guard returns "" before any lookup, so unwrapData is never handed a null root
        // from here.
        if (o == null) {
            return "";
        }
        try {
            final JSONObject optJSONObject;
            // A "" from unwrapData makes this cast throw ClassCastException, and an absent "ext"
            // makes getJSONObject throw JSONException; the catch turns either into "".
            if ((optJSONObject = ((JSONObject) this.unwrapData(o)).getJSONObject("ext")) == null) {
                return "";
            }
            // optString returns "" when "packagename" is missing, so an existing "ext" without
            // that key still gives "".
            final String optString = optJSONObject.optString("packagename");
            if (optString == null) {
                return "";
            }
            return optString;
        }
        catch (final Throwable e) {
        }
        // This line is reached only when something inside the try threw.
        return "";
    }
    
    @Override
    public String getCompany(final Object o) {
        if (o == null) {
            return "";
        }
        try {
            final String optString;
            // corporation_name is taken from the unwrapped object directly, so this getter does
            // not depend on "ext" being present.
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
            // desc is also a top-level key and, like corporation_name, comes back "" when absent.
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
            // applogo lives inside "ext", so a missing "ext" throws and ends in the catch rather
            // than at this line.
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
        // The seven lookup overrides each pass this instance, the name and the target to one
        // GalraTixAccessorDefaults helper. The helper numbers do not match the method names
        // (lookupSuper2 uses findSuperField5, lookupSuper6 uses findSuperField4), so keep each
        // mapping unchanged.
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
        // This delegates to GalraTixAccessorDefaults.toMaterial with this instance as its only
        // argument.
        return GalraTixAccessorDefaults.toMaterial(this);
    }
    
    // Resolves the ad's underlying data object through a chain of field lookups; "" if any step is missing or fails.
    public final Object unwrapData(final Object o) {
        // Catching Throwable keeps any failure from findAdField inside this method, so the caller
        // sees "" instead of an exception.
        try {
            Object findAdField;
            // This chain has six steps: a, S, a, a, e, K, each applied to the previous result,
            // with a repeated at positions one, three and four. The first null stops the && chain;
            // for example, a null from the S lookup skips the remaining four.
            if ((findAdField = GalraTixAccessorDefaults.findAdField(this, "a", o)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "S", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "a", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "a", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "e", findAdField)) != null && (findAdField = GalraTixAccessorDefaults.findAdField(this, "K", findAdField)) != null) {
                return findAdField;
            }
        }
        catch (final Throwable e) {
        }
        // Callers cast this to JSONObject, so returning "" always routes them into their catch and
        // to an empty result.
        return "";
    }
}
