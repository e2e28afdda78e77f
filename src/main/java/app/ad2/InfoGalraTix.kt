/*
 * Exposes one ad through GalraTixAccessor, defaulting to the INFO form and GDT source, by reading
 * text fields from a raw JSONObject reached through the ad SDK's object graph. Each getter passes
 * its argument to unwrapAd, casts the result to JSONObject and reads one key, either at top level
 * or under "ext". A null argument, broken chain, failed cast or missing "ext" all end as an empty
 * string.
 */
package app.ad2

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import org.json.JSONObject
import java.util.Vector

internal class InfoGalraTix(
    val adData: Any?,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.INFO,
    override val sourceType: AdSourceType = AdSourceType.GDT,
) : GalraTixAccessor {

    /**
     * Returns the constructor's object unchanged; the getters never read adData, so callers must
     * pass the ad back in.
     */
    override fun getAd(): Any? = adData

    override fun getDesc(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            // On failure unwrapAd returns "", so this cast throws ClassCastException, which
            // runCatching absorbs, and the method falls through to the final return.
            val adTarget = unwrapAd(ad) as JSONObject
            val desc = adTarget.optString("desc")
            if (desc != null) return desc
        }
        return ""
    }

    override fun getName(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            // getJSONObject throws JSONException when "ext" is absent, and that is caught to give
            // ""; a missing "appname" inside "ext" gives "" through optString instead.
            val name = adTarget.getJSONObject("ext")?.optString("appname")
            if (name != null) return name
        }
        return ""
    }

    override fun getIcon(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            val name = adTarget.getJSONObject("ext")?.optString("applogo")
            if (name != null) return name
        }
        return ""
    }

    override fun getCompany(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            val name = adTarget.optString("corporation_name")
            if (name != null) return name
        }
        return ""
    }

    override fun getVersion(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            val name = adTarget.getJSONObject("ext")?.optString("appvername")
            if (name != null) return name
        }
        return ""
    }

    override fun getDownloadUrl(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            val name = adTarget.getJSONObject("ext")?.optString("pkgurl")
            if (name != null) return name
        }
        return ""
    }

    override fun getBundle(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            val adTarget = unwrapAd(ad) as JSONObject
            val name = adTarget.getJSONObject("ext")?.optString("packagename")
            if (name != null) return name
        }
        return ""
    }

    // Walks the ad SDK's internal fields down to the raw ad JSON; "" when any step is missing.
    fun unwrapAd(ad: Any?): Any {
        // runCatching is inline, so each return "" inside the lambda returns from unwrapAd itself;
        // the Result from exceptionOrNull is discarded, and any exception lands on the final
        // return.
        runCatching {
            val a = findAdField("a", ad ?: return "")
            val c = if (a != null) findAdField("c", a) else return ""
            val e = if (c != null) findAdField("e", c) else return ""
            val L = if (e != null) findAdField("L", e) else return ""
            val aL = if (L != null) findAdField("a", L) else return ""
            // Takes the first element of the Vector found by the second "a" lookup; an empty
            // Vector or a value of another type throws and ends in "".
            val aLa = (aL as Vector<*>)[0]
            val b = if (aLa != null) findAdField("b", aLa) else return ""
            val d = if (b != null) findAdField("d", b) else return ""
            val f = if (d != null) findAdField("F", d) else return ""
            val k = if (f != null) findAdField("K", f) else return ""
            if (k != null) {
                return k
            }
        }.exceptionOrNull()
        return ""
    }
}
