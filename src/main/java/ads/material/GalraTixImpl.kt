/*
 * Wraps an ad object and answers the GalraTixAccessor queries by following chains of named fields
 * inside it. The constructor walks from the ad through fields "b" and "o", takes the first list
 * element, reads its "a" field, and caches the result in adFirstItem. Each text getter starts
 * again from that cached object, follows its own short chain of fields and returns the final
 * value's string form. Every lookup runs inside runCatching, so a missing field, a null value, an
 * empty list or a failed cast gives "" instead of an exception. adId and getAd hand back the
 * constructor arguments unchanged.
 */
package ads.material

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType

class GalraTixImpl(  private val ad: Any?,
    private val id: String,
    override val adFormType: AdFormType = AdFormType.REWARD,
    override val adSourceType: AdSourceType = AdSourceType.PANGlE,) :
    GalraTixAccessor {
    /**
     * Stays null when ad is null or any step of the init lookup fails, and then every field getter
     * returns "".
     */
    private var adFirstItem: Any? = null
    init {
        runCatching {
            if (ad != null) {
                val adBasicInfo = findAdField("b", ad)
                if (adBasicInfo != null) {
                    // The unchecked List cast and the [0] index throw on a non-list or an empty
                    // list; runCatching absorbs that and leaves adFirstItem null.
                    adFirstItem = findAdField("a", (findAdField("o", adBasicInfo) as List<Any>)[0])
                }
            }
        }}
    override fun getName(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                val sizeInfo = adBasicInfo?.let { info -> findAdField("s", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("b", info) }
                // runCatching and let are inline, so this return leaves getName itself with the
                // found text; a null anywhere in the chain falls through to the "" below.
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override val adId: String get() {
        return id
    }

    override fun getIcon(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                val sizeInfo = adBasicInfo?.let { info -> findAdField("d", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("a", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override fun getDesc(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                val nameValue = adBasicInfo?.let { info -> findAdField("m", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override fun getBundle(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                // This step goes through findDeclaredField, while the other getters use
                // findAdField; its result is then passed to findAdField to read "c".
                val sizeInfo = adBasicInfo?.let { info -> findDeclaredField("s", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("c", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override fun getAd(): Any? {
        return ad
    }

    override fun getVersion(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                // getVersion and getCompany share the "bc" step and differ only in the last field
                // read: "a" here, "c" in getCompany.
                val sizeInfo = adBasicInfo?.let { info -> findAdField("bc", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("a", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override fun getDownloadUrl(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                // Shares the "s" step with getName but reads "a" where getName reads "b".
                val sizeInfo = adBasicInfo?.let { info -> findAdField("s", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("a", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

    override fun getCompany(adItem: Any?): String {
        runCatching {
            adFirstItem?.let {
                val adBasicInfo = findAdField("b", it)
                val sizeInfo = adBasicInfo?.let { info -> findAdField("bc", info) }
                val nameValue = sizeInfo?.let { info -> findAdField("c", info) }
                if (nameValue != null) return nameValue.toString()
            }
        }
        return ""
    }

}
