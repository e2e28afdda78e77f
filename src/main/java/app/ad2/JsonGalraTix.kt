/*
 * Wraps an ad SDK object and exposes its app details (package name, app name, icon, version,
 * download URL, description, company) by reading a JSON payload that the constructor digs out of
 * the object's nested fields. The constructor follows a fixed chain of field names through
 * GalraTixAccessor.findAdField, and any missing link or thrown error leaves that payload null.
 * Each getter then reads one key from it and returns an empty string when it is absent or reading
 * fails. The lookup methods and toMaterial pass this accessor straight to matching
 * GalraTixAccessor helpers.
 */
package app.ad2

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import app.ad.model.GalraTixModel
import org.json.JSONObject

class JsonGalraTix : GalraTixAccessor {

    private val source: Any?
    override val adId: String
    override val adFormType: AdFormType
    override val sourceType: AdSourceType
    /**
     * Null until the constructor finds the payload, and stays null if any step of the chain fails,
     * so every getter then returns an empty string.
     */
    private var json: JSONObject? = null

    /**
     * Without explicit arguments the ad counts as a BANNER from the GDT source.
     */
    constructor(source: Any?, adId: String, adFormType: AdFormType = AdFormType.BANNER, sourceType: AdSourceType = AdSourceType.GDT) {
        this.source = source
        this.adId = adId
        this.adFormType = adFormType
        this.sourceType = sourceType
        // Walk the SDK object's nested fields down to its raw JSON payload
        runCatching {
            source?.let {
                GalraTixAccessor.findAdField(this, "a", it)?.let {
                    GalraTixAccessor.findAdField(this, "a", it)?.let {
                        GalraTixAccessor.findAdField(this, "c", it)?.let {
                            GalraTixAccessor.findAdField(this, "d", it)?.let {
                                GalraTixAccessor.findAdField(this, "e", it)?.let {
                                    GalraTixAccessor.findAdField(this, "e", it)?.let {
                                        GalraTixAccessor.findAdField(this, "k", it)?.let {
                                            // If the last field is null or not a JSONObject, the
                                            // cast throws, runCatching swallows it, and json stays
                                            // null.
                                            json = GalraTixAccessor.findAdField(this, "K", it) as JSONObject
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun lookupSuper6(s: String, o: Any?): Any? {
        return GalraTixAccessor.findSuperField4(this, s, o)
    }

    override fun getBundle(o: Any?): String {
        return runCatching {
            // getJSONObject and getString throw on a missing key, so runCatching plus getOrNull
            // turns a missing "ext" object or "packagename" into an empty string.
            json?.getJSONObject("ext")?.getString("packagename") ?: ""
        }.getOrNull() ?: ""
    }

    override fun lookupFallback(s: String, o: Any?): Any? {
        return GalraTixAccessor.findSuperField6(this, s, o)
    }

    override fun getDesc(o: Any?): String {
        return runCatching {
            json?.getString("desc") ?: ""
        }.getOrNull() ?: ""
    }

    override fun getName(o: Any?): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("appname") ?: ""
        }.getOrNull() ?: ""
    }

    /**
     * Returns the wrapped SDK object as given, which may be null.
     */
    override fun getAd(): Any? = source

    override fun getCompany(o: Any?): String {
        return runCatching {
            // Unlike the other getters, optString gives an empty string for a missing key instead
            // of throwing.
            json?.optString("corporation_name") ?: ""
        }.getOrNull() ?: ""
    }

    override fun getAdFormType2(): AdFormType = adFormType

    override fun lookupField(s: String, o: Any?): Any? {
        return GalraTixAccessor.findSuperField3(this, s, o)
    }

    override fun lookupDeclared(s: String, o: Any?): Any? {
        return GalraTixAccessor.findDeclaredField(this, s, o)
    }

    override fun lookupGetter(s: String, o: Any?): Any? {
        return GalraTixAccessor.findSuperField2(this, s, o)
    }

    override fun getIcon(o: Any?): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("applogo") ?: ""
        }.getOrNull() ?: ""
    }

    override fun toMaterial(): GalraTixModel? {
        return GalraTixAccessor.toMaterial(this)
    }

    override fun getVersion(o: Any?): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("appvername") ?: ""
        }.getOrNull() ?: ""
    }

    override fun lookupProperty(s: String, o: Any?): Any? {
        return GalraTixAccessor.findSuperField1(this, s, o)
    }

    override fun getDownloadUrl(o: Any?): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("pkgurl") ?: ""
        }.getOrNull() ?: ""
    }

    override fun lookupInherited(s: String, o: Any?): Any? {
        return GalraTixAccessor.findInheritedField(this, s, o)
    }
}
