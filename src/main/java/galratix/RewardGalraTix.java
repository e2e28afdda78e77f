/*
 * Wraps a reward-form advert payload with its id, form type and source type, and extracts display
 * strings from an object supplied to each getter by chaining GalraTixAccessorDefaults.findAdField
 * calls. Every chain begins at the field named b, unlike the info and splash wrappers, and then
 * follows the same trailing names those wrappers use for each string. A null argument returns the
 * empty string at once; a missing link or a Throwable thrown during lookup also ends in the empty
 * string. toMaterial and the lookup methods delegate straight to static helpers, passing this
 * instance.
 */
package galratix;

import app.ad2.AdArgChecker;
import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;
import app.ad.model.GalraTixModel;

import kotlin.Result;
import kotlin.Unit;

public final class RewardGalraTix implements GalraTixAccessor {

    public final Object payload;

    public final String adId;

    public final AdFormType adFormType;

    public final AdSourceType sourceType;
    /** With the default form and source type of this material. */
    public RewardGalraTix(Object payload, String adId) {
        // With keyFlags 12, both bit 4 and bit 8 are set, so the null form and source arguments
        // become AdFormType.REWARD and AdSourceType.PANGlE.
        this(payload, adId, null, null, 12);
    }


    /** Bit 4 of keyFlags selects the default form type, bit 8 the default source type. */
    public RewardGalraTix(Object payload, String adId, AdFormType adFormType, AdSourceType sourceType, int keyFlags) {
        // The substitutions happen before checkArgs runs, so validation checks the defaulted
        // values; clearing a bit keeps whatever the caller passed for that argument, null
        // included.
        if ((keyFlags & 4) != 0) adFormType = AdFormType.REWARD;
        if ((keyFlags & 8) != 0) sourceType = AdSourceType.PANGlE;
        AdArgChecker.checkArgs(adId, "adId", adFormType, "adFormType", sourceType, "sourceType");
        this.payload = payload;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    @Override
    public GalraTixModel toMaterial() {
        // Model building is delegated to the shared default with this wrapper as input.
        return GalraTixAccessorDefaults.toMaterial(this);
    }

    @Override
    public String getName(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Name path b, s, b: the root and final field share a name but are read from different
            // objects.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "s", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "b", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        // Also the result when the catch below swallows a lookup failure, since the catch takes
        // any Throwable.
        return "";
    }

    @Override
    public Object getAd() {
        // Gives back the constructor's payload; none of the string getters use it, they read from
        // their obj argument.
        return this.payload;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public AdFormType getAdFormType() {
        return this.adFormType;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return this.sourceType;
    }

    @Override
    public String getDesc(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Only path with a single step after the root: b then m.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "m", b)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    @Override
    public String getIcon(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Every link is null-checked here, so an absent final field yields the empty
            // string.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "d", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "a", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    @Override
    public String getBundle(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Bundle path b, s, c, sharing its first two steps with getName and getDownloadUrl.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "s", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "c", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    @Override
    public String getDownloadUrl(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // As in getIcon, the final lookup is null-checked. An absent field yields the
            // empty string.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "s", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "a", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    @Override
    public String getVersion(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Path b, bc, a; getCompany uses the same middle step.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "bc", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "a", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    @Override
    public String getCompany(Object obj) {
        if (obj == null) return "";
        Object n;
        try {
            Object b = GalraTixAccessorDefaults.findAdField(this, "b", obj);
            // Company path b, bc, c; a broken chain or thrown error returns the empty string
            // below.
            if (b != null && (n = GalraTixAccessorDefaults.findAdField(this, "bc", b)) != null && (n = GalraTixAccessorDefaults.findAdField(this, "c", n)) != null) return n.toString();
        } catch (Throwable error) {
        }
        return "";
    }

    /**
     * Thin forwarding: lookupField goes to resolveChain, and each other lookup goes to the
     * resolver with the same suffix, always with this as first argument.
     */
    @Override public Object lookupField(String name, Object target) { return GalraTixAccessorDefaults.resolveChain(this, name, target); }
    @Override public Object lookupDeclared(String name, Object target) { return GalraTixAccessorDefaults.resolveDeclared(this, name, target); }
    @Override public Object lookupGetter(String name, Object target) { return GalraTixAccessorDefaults.resolveGetter(this, name, target); }
    @Override public Object lookupSuper(String name, Object target) { return GalraTixAccessorDefaults.resolveSuper(this, name, target); }
    @Override public Object lookupProperty(String name, Object target) { return GalraTixAccessorDefaults.resolveProperty(this, name, target); }
    @Override public Object lookupIntermediate(String name, Object target) { return GalraTixAccessorDefaults.resolveIntermediate(this, name, target); }
    @Override public Object lookupFallback(String name, Object target) { return GalraTixAccessorDefaults.resolveFallback(this, name, target); }
}
