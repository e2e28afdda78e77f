/*
 * Wraps an untyped banner ad object and exposes text details of it as plain strings for the
 * GalraTixAccessor interface. At construction it follows a fixed chain of named fields down to one
 * inner object and caches it. Each getter then follows a shorter chain from that cached object and
 * converts the last value with toString. A null anywhere along a chain, or an exception inside it,
 * yields an empty string, so callers never receive null. The ad argument of the getters is never
 * read; they all use the object given at construction.
 */
package ads.material

import com.dratetia.support.ad.galraTix.AdFormType
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.galraTix.AdSourceType

class ReflectBannerGalraTix(
    val source: Any?,
    override val adId: String,
    override val adFormType: AdFormType = AdFormType.BANNER,
    override val sourceType: AdSourceType = AdSourceType.PANGlE
) : GalraTixAccessor {

    // Inner data object of the wrapped ad, read field by field through reflection
    private val material: Any? = runCatching {
        // If the field is not a List the cast throws, and an empty list throws at it[0];
        // runCatching turns either case into a null material, after which every getter returns an
        // empty string.
        source?.let { findAdField("b", it) }
            ?.let { findAdField("f", it) }
            ?.let { findAdField("o", it) as List<Any> }
            ?.let { findAdField("a", it[0]) }
    }.getOrNull()

    override fun getAd(): Any? {
        return source
    }

    override fun getName(ad: Any?): String {
        return runCatching {
            // Name, bundle and download URL share their first two steps and differ only in the
            // last field name, so a change to that shared prefix has to be made in all three.
            material?.let { findAdField("c", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("b", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getIcon(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("d", it) }
                ?.let { findAdField("a", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getDesc(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("m", it)?.toString() }
        }.getOrNull() ?: ""
    }

    override fun getCompany(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("bc", it) }
                ?.let { findAdField("c", it)?.toString() }
        }.getOrNull() ?: ""
    }

    override fun getVersion(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("bc", it) }
                ?.let { findAdField("a", it)?.toString() }
        }.getOrNull() ?: ""
    }

    override fun getBundle(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("c", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }

    override fun getDownloadUrl(ad: Any?): String {
        return runCatching {
            material?.let { findAdField("c", it) }
                ?.let { findAdField("s", it) }
                ?.let { findAdField("a", it) }
                ?.toString()
        }.getOrNull() ?: ""
    }
}
