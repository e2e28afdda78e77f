/*
 * Wraps a raw ad object with its id, form type and source type, and pulls details out of it by
 * field name. The constructor walks fields a, a, then c through findAdField and caches the result
 * in materialInfo. Each string getter then walks one or two more named fields from that cache and
 * returns the last value's toString, or an empty string when a link is null or a lookup throws.
 * The findSuperField methods, findDeclaredField and toMaterial all delegate to
 * GalraTixAccessorDefaults with this instance.
 */
package ads.material;

import static com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults.findAdField;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;

import app.ad.model.GalraTixModel;
import app.ad2.AdArgChecker;

/**
 * 广告数据类
 *
 * @param adFormType 广告容器类型
 * @param sourceType 广告来源
 */
public final class GalraTixData implements GalraTixAccessor {

    /**
     * Raw ad object as passed in; it may be null, in which case materialInfo is never looked up
     * and getAd returns null.
     */
    public final Object ad;

    public final String adId;

    public final AdFormType adFormType;

    public final AdSourceType sourceType;

    /**
     * Cached object reached by the a, a, c field chain; it stays null when the ad or any link is
     * null or the lookup throws. It is public and non-final, so it can be replaced after
     * construction, and every string getter reads it.
     */
    public Object materialInfo;

    /** With the default form and source type of this material. */
    public GalraTixData(Object ad, String adId) {
        // Mask 12 is 4 | 8, so both defaults apply: the two nulls passed here become
        // AdFormType.INFO and AdSourceType.PANGlE before the arguments are checked.
        this(ad, adId, null, null, 12);
    }

    /**
     * A type argument is kept only when its bit is clear: mask 4 forces INFO but keeps the given
     * sourceType, and mask 0 keeps both as given.
     */
    public GalraTixData(
            Object ad,
            String adId,
            AdFormType adFormType,
            AdSourceType sourceType,
            int defaultsMask
    ) {
        // bits 4 and 8 of the mask select the default form and source types
        if ((defaultsMask & 4) != 0) {
            adFormType = AdFormType.INFO;
        }
        if ((defaultsMask & 8) != 0) {
            sourceType = AdSourceType.PANGlE;
        }
        // Runs after the defaults are applied, so it sees the substituted types rather than the
        // nulls from the short constructor.
        AdArgChecker.checkArgs(
                adId, "adId",
                adFormType, "adFormType",
                sourceType, "sourceType"
        );
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;

        try {
            // Each level is null-checked, so a missing link ends the walk quietly. The name a is
            // looked up twice, first on ad and then on the result.
            if (ad != null) {
                Object ad2 = GalraTixAccessorDefaults.findAdField(this, "a", ad);
                if (ad2 != null) {
                    Object adUnion = GalraTixAccessorDefaults.findAdField(this, "a", ad2);
                    if (adUnion != null) {
                        materialInfo = GalraTixAccessorDefaults.findAdField(this, "c", adUnion);
                    }
                }
            }
        } catch (Throwable ignored) {
            // lookup failures leave materialInfo unset
        }
    }

    @Override
    public GalraTixModel toMaterial() {
        // Model building is left entirely to the defaults helper, which is given this instance.
        return GalraTixAccessorDefaults.toMaterial(this);
    }

    @Override
    public String getBundle(Object value) {
        // Read once into a local so that the null check and the lookups see the same object, even
        // if the public field is reassigned meanwhile.
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                // Path s then c; getDownloadUrl and getName read a and b from the same s object.
                Object s = GalraTixAccessorDefaults.findAdField(this, "s", info);
                if (s != null) {
                    Object c = GalraTixAccessorDefaults.findAdField(this, "c", s);
                    if (c != null) {
                        it = c.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // An empty string stands for any missing link or failure, so callers cannot tell these
        // cases apart.
        return "";
    }

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public String getDownloadUrl(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                Object s = GalraTixAccessorDefaults.findAdField(this, "s", info);
                if (s != null) {
                    // Path s then a.
                    Object a = GalraTixAccessorDefaults.findAdField(this, "a", s);
                    if (a != null) {
                        it = a.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public AdFormType getAdFormType2() {
        return adFormType;
    }

    @Override
    public Object findSuperField1(String param, Object ad) {
        // Delegates with this instance passed, as do the other findSuperFieldN methods.
        return GalraTixAccessorDefaults.findSuperField1(this, param, ad);
    }

    @Override
    public Object findSuperField5(String param, Object ad) {
        return GalraTixAccessorDefaults.findSuperField5(this, param, ad);
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return sourceType;
    }

    @Override
    public String getDesc(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                // Only one level here: field m of materialInfo itself.
                Object m = GalraTixAccessorDefaults.findAdField(this, "m", info);
                if (m != null) {
                    it = m.toString();
                    return it;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public Object findSuperField4(String param, Object ad) {
        return GalraTixAccessorDefaults.findSuperField4(this, param, ad);
    }

    @Override
    public Object findSuperField2(String param, Object ad) {
        return GalraTixAccessorDefaults.findSuperField2(this, param, ad);
    }

    @Override
    public String getVersion(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                // Path bc then a; getCompany reads c from the same bc object.
                Object bc = GalraTixAccessorDefaults.findAdField(this, "bc", info);
                if (bc != null) {
                    Object a = GalraTixAccessorDefaults.findAdField(this, "a", bc);
                    if (a != null) {
                        it = a.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public String getCompany(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                Object bc = GalraTixAccessorDefaults.findAdField(this, "bc", info);
                if (bc != null) {
                    Object c = GalraTixAccessorDefaults.findAdField(this, "c", bc);
                    if (c != null) {
                        it = c.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public Object findDeclaredField(String param, Object ad) {
        return GalraTixAccessorDefaults.findDeclaredField(this, param, ad);
    }

    @Override
    public String getName(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                Object s = GalraTixAccessorDefaults.findAdField(this, "s", info);
                if (s != null) {
                    // Path s then b.
                    Object b = GalraTixAccessorDefaults.findAdField(this, "b", s);
                    if (b != null) {
                        it = b.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public Object findSuperField6(String param, Object adObj) {
        return GalraTixAccessorDefaults.findSuperField6(this, param, adObj);
    }

    @Override
    public String getIcon(Object value) {
        Object info = materialInfo;
        String it;
        try {
            if (info != null) {
                // Path d then a.
                Object d = GalraTixAccessorDefaults.findAdField(this, "d", info);
                if (d != null) {
                    Object a = GalraTixAccessorDefaults.findAdField(this, "a", d);
                    if (a != null) {
                        it = a.toString();
                        return it;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    @Override
    public Object findSuperField3(String param, Object ad) {
        return GalraTixAccessorDefaults.findSuperField3(this, param, ad);
    }

}
