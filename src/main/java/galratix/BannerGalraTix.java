/*
 * Wraps a banner ad object with its id, form type and source type, and reads text fields out of an
 * ad object by walking named fields through GalraTixAccessorDefaults.findAdField. Each reader
 * starts at field "c" of the ad it is given, descends one or two more named fields, and returns
 * the last value's toString. A null at any step, or any Throwable, gives an empty string. The
 * find* methods hand this wrapper and their arguments to the matching GalraTixAccessorDefaults
 * helper.
 */
package galratix;

import com.dratetia.support.ad.galraTix.AdFormType;
import com.dratetia.support.ad.galraTix.GalraTixAccessor;
import com.dratetia.support.ad.galraTix.GalraTixAccessor.GalraTixAccessorDefaults;
import com.dratetia.support.ad.galraTix.AdSourceType;

import app.ad.model.GalraTixModel;

import kotlin.Result;
import kotlin.Unit;

public final class BannerGalraTix implements GalraTixAccessor {

    /**
     * Held only to be returned by getAd; the field readers work on their own ad argument, not on
     * this value.
     */
    public final Object payload;
    public final String adId;
    public final AdFormType adFormType;
    public final AdSourceType adSourceType;
    /** With the default form and source type of this material. */
    public BannerGalraTix(Object payload, String adId) {
        // Mask 12 is 4 plus 8, so both defaults apply and the two nulls become BANNER and PANGlE.
        this(payload, adId, null, null, 12);
    }


    public BannerGalraTix(Object payload, String adId,
                            AdFormType adFormType, AdSourceType adSourceType, int defaultsMask) {
        // A set bit in the defaults mask replaces the passed value with the default one.
        AdSourceType sourceType = adSourceType;
        // Left unassigned here because each branch below sets it exactly once.
        AdFormType formType;
        // Bit 4 selects BANNER and bit 8 selects PANGlE. A clear bit keeps the passed value.
        if ((defaultsMask & 4) != 0) {
            formType = AdFormType.BANNER;
        } else {
            formType = adFormType;
        }
        if ((defaultsMask & 8) != 0) {
            sourceType = AdSourceType.PANGlE;
        }
        this.payload = payload;
        this.adId = adId;
        this.adFormType = formType;
        this.adSourceType = sourceType;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }

    @Override
    public String getBundle(Object ad) {//包名
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object source = GalraTixAccessorDefaults.findAdField(this, "s", adCore);
                if (source != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "c", source);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public Object getAd() {
        return payload;
    }

    @Override
    public String getDownloadUrl(Object ad) {//下载地址
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object source = GalraTixAccessorDefaults.findAdField(this, "s", adCore);
                if (source != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "a", source);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public AdSourceType getAdSourceType() {
        return adSourceType;
    }

    @Override
    public String getDesc(Object ad) {//广告详情
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object result = GalraTixAccessorDefaults.findAdField(this, "m", adCore);
                if (result != null) {
                    return result.toString();
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public GalraTixModel toMaterial() {
        // Builds the model entirely through the shared defaults, which read this wrapper's
        // getters.
        return GalraTixAccessorDefaults.toMaterial(this);
    }

    @Override
    public String getVersion(Object ad) {//版本
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object companyInfo = GalraTixAccessorDefaults.findAdField(this, "bc", adCore);
                if (companyInfo != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "a", companyInfo);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getCompany(Object ad) {//公司
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object companyInfo = GalraTixAccessorDefaults.findAdField(this, "bc", adCore);
                if (companyInfo != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "c", companyInfo);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getName(Object ad) {//标题
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object source = GalraTixAccessorDefaults.findAdField(this, "s", adCore);
                if (source != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "b", source);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public String getIcon(Object ad) {//图标
        if (ad == null) return "";
        try {
            Object adCore = GalraTixAccessorDefaults.findAdField(this, "c", ad);
            if (adCore != null) {
                Object imgInfo = GalraTixAccessorDefaults.findAdField(this, "d", adCore);
                if (imgInfo != null) {
                    Object result = GalraTixAccessorDefaults.findAdField(this, "a", imgInfo);
                    if (result != null) {
                        return result.toString();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public Object findField(String name, Object target) {
        return GalraTixAccessorDefaults.findField(this, name, target);
    }

    @Override
    public Object findDeclaredField(String name, Object target) {
        return GalraTixAccessorDefaults.findDeclaredField(this, name, target);
    }

    @Override
    public Object findSuperField(String name, Object target) {
        return GalraTixAccessorDefaults.findSuperField(this, name, target);
    }

    @Override
    public Object findSuperDeclaredField(String name, Object target) {
        return GalraTixAccessorDefaults.findSuperDeclaredField(this, name, target);
    }

    @Override
    public Object findStaticField(String name, Object target) {
        return GalraTixAccessorDefaults.findStaticField(this, name, target);
    }

    @Override
    public Object findNestedField(String name, Object target) {
        return GalraTixAccessorDefaults.findNestedField(this, name, target);
    }

    @Override
    public Object findMember(String name, Object target) {
        return GalraTixAccessorDefaults.findMember(this, name, target);
    }
}
