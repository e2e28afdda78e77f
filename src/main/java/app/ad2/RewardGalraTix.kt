/*
 * Exposes one ad through GalraTixAccessor, defaulting to the REWARD form and GDT source, with the
 * same getters as the info-form class but a shorter walk in unwrapAd. Each getter unwraps its
 * argument, casts it to JSONObject and reads one key at top level or under "ext". A null argument,
 * or any exception raised along the way, returns "". Here unwrapAd signals failure with null
 * rather than an empty string.
 */
package app.ad2

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType
import org.json.JSONObject

internal class RewardGalraTix(
    val adData: Any?,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.REWARD,
    override val sourceType: AdSourceType = AdSourceType.GDT,
) :
    GalraTixAccessor {

    override fun getAd(): Any? = adData

    override fun getDesc(ad: Any?): String {
        if (ad == null) {
            return ""
        }
        runCatching {
            // A null from unwrapAd makes this non-null cast throw, which runCatching catches, so
            // the method returns "" below.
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
            // A missing "ext" throws from getJSONObject and is caught; a missing "appname" yields
            // "" from optString.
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

    // Walks the ad SDK's internal fields down to the raw ad JSON; null when any step is missing.
    fun unwrapAd(ad: Any?): Any? {
        // The chain follows the names "a", "c", "o" and "K", with no Vector step and no
        // runCatching. Any exception thrown along it therefore reaches the caller, where the
        // getters' runCatching absorbs it.
        val a = findAdField("a", ad ?: return null)
        val c = if (a != null) findAdField("c", a) else return null
        val b = if (c != null) findAdField("o", c) else return null
        // Whatever the "K" lookup yields is returned as is, null included, and the caller's cast
        // decides whether it is usable.
        return if (b != null) {
            findAdField("K", b)
        } else null
    }
}
