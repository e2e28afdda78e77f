/*
 * Reads ad details by reflection in the same way as the banner wrapper, for ads whose form type
 * defaults to FULL. The construction chain is one step shorter, skipping the second field hop, and
 * every getter starts at field "b" of the cached object instead of "c". The remaining steps of
 * each getter match the banner class. Nulls and failures again give empty strings, and the ad
 * parameter is ignored.
 */
package ads.material

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType

class ReflectFullGalraTix(
    val source: Any?,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.FULL,
    override val sourceType: AdSourceType = AdSourceType.PANGlE
) : GalraTixAccessor {

    // Inner data object of the wrapped ad, read field by field through reflection
    private val material: Any? = runCatching {
        // A failure at any step, including a non-list field or an empty list, leaves material null
        // for the life of the object, because it is read only once at construction.
        source?.let { findAdField("b", it) }
            ?.let { findAdField("o", it) as List<Any> }
            ?.let { findAdField("a", it[0]) }
    }.getOrNull()

    override fun getAd(): Any? {
        return source
    }

    override fun getName(ad: Any?): String {
        return runCatching {
            // When material is null, this getter and every other one return "" without any
            // reflective lookup.
            material?.let { findAdField("b", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("b", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getIcon(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("b", it) }
                ?.let { findAdField("d", it) }
                ?.let { findAdField("a", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getDesc(ad: Any?): String {
        return runCatching {
            // toString turns a non-null final value of any type into text; only a null falls back
            // to the empty default.
            material?.let { findAdField("b", it) }
                ?.let { findAdField("m", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getCompany(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("b", it) }
                ?.let { findAdField("bc", it) }
                ?.let { findAdField("c", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    /**
     * The version comes from the same intermediate object as the company, one field apart.
     */
    override fun getVersion(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("b", it) }
                ?.let { findAdField("bc", it) }
                ?.let { findAdField("a", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getBundle(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("b", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("c", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    /**
     * The download URL and the bundle differ only in their last field name.
     */
    override fun getDownloadUrl(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("b", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("a", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }
}
