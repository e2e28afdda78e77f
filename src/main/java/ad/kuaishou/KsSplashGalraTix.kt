/*
 * Exposes app details of a Kuaishou splash ad through GalraTixAccessor, tagged by default as a
 * SPLASH form from the KS source. getAd hands out the wrapped SDK ad. Each getter takes an ad
 * object and walks one chain with findProperty: property c, then its adInfoList, then the list's
 * first entry, then one field. Name, description, icon, company, version and package come from
 * adBaseInfo, and the download URL comes from adConversionInfo. On any failure every getter
 * returns an empty string.
 */
package ad.kuaishou

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import com.kwad.sdk.api.KsSplashScreenAd

/**
 * 快手开屏广告素材，应用信息通过反射读取 SDK 内部的广告数据字段
 */
class KsSplashGalraTix(
    private val ksSplashAd: KsSplashScreenAd,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.SPLASH,
    override val adSourceType: AdSourceType = AdSourceType.KS
) : GalraTixAccessor {

    /**
     * The getters ignore ksSplashAd and read only their ad argument, so the object returned here
     * is one they can parse.
     */
    override fun getAd(): Any? = ksSplashAd

    /**
     * A null ad gives "" at once. Any throw inside runCatching is caught and also gives "", for
     * example when a null adInfoList fails the List cast or an empty list fails it[0]. A null at c
     * or adBaseInfo ends the chain with null, which the elvis turns into "". Only the first entry
     * of adInfoList is read.
     */
    override fun getName(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            // The value found is converted with toString, so a field that is not a
                            // string still comes back in its text form.
                            findProperty("appName", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    /**
     * Same chain as getName, ending at adDescription; the icon, company, version and package
     * getters differ only in the last property name.
     */
    override fun getDesc(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            findProperty("adDescription", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    override fun getIcon(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            findProperty("appIconUrl", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    override fun getCompany(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            findProperty("corporationName", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    override fun getVersion(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            findProperty("appVersion", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    override fun getBundle(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adBaseInfo", it[0]))?.let {
                            findProperty("appPackageName", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }

    /**
     * Unlike the other getters, the last hop goes through adConversionInfo instead of adBaseInfo;
     * a failure still yields an empty string.
     */
    override fun getDownloadUrl(ad: Any?): String {
        return ad?.let {
            kotlin.runCatching {
                findProperty("c", ad)?.let { adResultData ->
                    (findProperty(
                        "adInfoList", adResultData
                    ) as List<Any>).let {
                        (findProperty("adConversionInfo", it[0]))?.let {
                            findProperty("appDownloadUrl", it)
                        }
                    }
                }?.toString()
            }.getOrNull()
        } ?: ""
    }
}
