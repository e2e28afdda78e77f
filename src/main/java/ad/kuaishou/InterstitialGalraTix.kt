/*
 * Wraps a Kuaishou interstitial ad as a GalraTixAccessor, keeping the ad id, form type and source
 * type given at construction. Seven getters each pull one text value out of a view object the
 * caller passes in. Each getter follows the same chain: field "b" of the view, its "adInfoList",
 * the first entry, then "adBaseInfo" or "adConversionInfo", and finally one named field turned
 * into a string with toString. Only the constructor values persist, so the getters can be called
 * in any order, and each one repeats the whole walk.
 */
package ad.kuaishou

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import com.kwad.sdk.api.KsInterstitialAd

/**
 * Form type and source type default to INTERSTITIAL and KS, so callers normally pass only the ad
 * object and its id.
 */
class InterstitialGalraTix constructor(
    val ksInterstitialAd: KsInterstitialAd,
    adId: String,
    adFormType: AdFormType = AdFormType.INTERSTITIAL,
    sourceType: AdSourceType = AdSourceType.KS
) : GalraTixAccessor {

    override val adId: String = adId
    override val adFormType: AdFormType = adFormType
    override val sourceType: AdSourceType = sourceType
    /**
     * Returns the instance given to the constructor, typed as KsInterstitialAd.
     */
    override fun getAd(): KsInterstitialAd = ksInterstitialAd
    /**
     * Reads "appName"; a null view returns an empty string without any lookup.
     */
    override fun getName(view: Any?): String {
        if (view == null) {
            return ""
        }
        // runCatching is inline, so the return inside it leaves getName directly. Any exception
        // thrown in the block is swallowed, and control falls to the empty-string return below.
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                // A null "adInfoList" makes this cast throw, and an empty list makes list[0]
                // throw; both cases end in "" through runCatching. The cast does not check the
                // element type.
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                // Only the first list entry is consulted.
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("appName", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        // Reached when any step of the chain yields null or throws.
        return ""
    }

    /**
     * Same walk as getName, ending at "adDescription" inside "adBaseInfo".
     */
    override fun getDesc(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("adDescription", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same walk, ending at "appIconUrl".
     */
    override fun getIcon(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("appIconUrl", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Reads the first entry's "adConversionInfo" instead of "adBaseInfo", then its
     * "appDownloadUrl".
     */
    override fun getDownloadUrl(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adConversionInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("appDownloadUrl", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same walk, ending at "corporationName".
     */
    override fun getCompany(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("corporationName", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same walk, ending at "appVersion".
     */
    override fun getVersion(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("appVersion", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Ends at "appPackageName"; any non-null value goes through toString, so a non-string field
     * still yields text.
     */
    override fun getBundle(view: Any?): String {
        if (view == null) {
            return ""
        }
        runCatching {
            val ksAdVideoPlayConfig = findDeclaredField("b", view)
            if (ksAdVideoPlayConfig != null) {
                val list = findDeclaredField("adInfoList", ksAdVideoPlayConfig) as List<Any>
                val baseInfo = findDeclaredField("adBaseInfo", list[0])
                if (baseInfo != null) {
                    val appName = findDeclaredField("appPackageName", baseInfo)
                    if (appName != null) {
                        return appName.toString()
                    }
                }
            }
        }
        return ""
    }
}
