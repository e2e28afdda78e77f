package app.ad2

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import app.ad.model.GalraTixModel
import org.json.JSONObject

/**
 * Reads ad details from the JSON payload inside the SDK ad object. Every getter returns "" when
 * the payload or a key is missing.
 */
class JsonGalraTix : GalraTixAccessor {

    private val source: Any?
    private val adId: String
    private val adFormType: AdFormType
    private val sourceType: AdSourceType
    /**
     * Stays null if any step of the field walk finds nothing, and the getters then return "".
     */
    private var json: JSONObject? = null

    /**
     * Defaults to the BANNER form and the GDT source when the caller gives neither.
     */
    constructor(source: Any?, adId: String, adFormType: AdFormType = AdFormType.BANNER, sourceType: AdSourceType = AdSourceType.GDT) {
        this.source = source
        this.adId = adId
        this.adFormType = adFormType
        this.sourceType = sourceType
        // Walk the SDK object's nested fields down to its raw JSON payload
        runCatching {
            // runCatching catches a failed lookup or a non-JSONObject cast, so construction never
            // throws and json just stays null.
            source?.let {
                findAdField("a", it)?.let {
                    findAdField("a", it)?.let {
                        findAdField("c", it)?.let {
                            findAdField("d", it)?.let {
                                findAdField("e", it)?.let {
                                    findAdField("e", it)?.let {
                                        findAdField("k", it)?.let {
                                            json = findAdField("K", it) as JSONObject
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

    override fun findSuperField4(s: String, o: Any): Any? {
        return super.findSuperField4(s, o)
    }

    override fun getBundle(o: Any): String {
        return runCatching {
            // getJSONObject and getString throw on a missing key; runCatching turns that into "".
            json?.getJSONObject("ext")?.getString("packagename") ?: ""
        }.getOrNull() ?: ""
    }

    override fun findSuperField6(s: String, o: Any): Any? {
        return super.findSuperField6(s, o)
    }

    override fun getDesc(o: Any): String {
        return runCatching {
            json?.getString("desc") ?: ""
        }.getOrNull() ?: ""
    }

    override fun getName(o: Any): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("appname") ?: ""
        }.getOrNull() ?: ""
    }

    /**
     * Returns the SDK object as given, not the extracted JSON.
     */
    // "" stands for a missing source; the getters read json, not their argument.
    override fun getAd(): Any = source ?: ""

    override fun getAdId(): String = adId

    override fun getCompany(o: Any): String {
        return runCatching {
            // optString returns "" rather than throwing when the key is absent.
            json?.optString("corporation_name") ?: ""
        }.getOrNull() ?: ""
    }

    override fun getAdFormType2(): AdFormType = adFormType

    override fun findSuperField3(s: String, o: Any): Any? {
        return super.findSuperField3(s, o)
    }

    override fun findDeclaredField(s: String, o: Any): Any? {
        return super.findDeclaredField(s, o)
    }

    override fun findSuperField2(s: String, o: Any): Any? {
        return super.findSuperField2(s, o)
    }

    override fun getAdSourceType(): AdSourceType = sourceType

    override fun getIcon(o: Any): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("applogo") ?: ""
        }.getOrNull() ?: ""
    }

    override fun toMaterial(): GalraTixModel? {
        return super.toMaterial()
    }

    override fun getVersion(o: Any): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("appvername") ?: ""
        }.getOrNull() ?: ""
    }

    override fun findSuperField1(s: String, o: Any): Any? {
        return super.findSuperField1(s, o)
    }

    override fun getDownloadUrl(o: Any): String {
        return runCatching {
            json?.getJSONObject("ext")?.getString("pkgurl") ?: ""
        }.getOrNull() ?: ""
    }

    override fun findSuperField5(s: String, o: Any): Any? {
        return super.findSuperField5(s, o)
    }
}
