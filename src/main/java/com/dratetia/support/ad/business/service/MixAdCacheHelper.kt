package com.dratetia.support.ad.business.service

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.view.AdStateListener
import com.dratetia.support.ad.view.SingleAdView

/**
 * Cache of preloaded dialog ad views (info ads): for each configured zone it keeps `count`
 * SingleAdViews loading or loaded; a dialog takes a loaded one, and with `preload` the cache
 * fills up again at once.
 */
object MixAdCacheHelper {

    class CacheConfig {
        /** How long a dialog may wait for a cached ad, in ms. */
        var timeoutMillis = 2000L

        /** Refill a zone's cache as soon as a view is taken. */
        var preload = false

        val entries = mutableListOf<Entry>()

        /** Caches [count] ad views [width] px wide of zone [adId] (comma-separated ids), dialog type [type]. */
        fun addConfig(adId: String, type: Int, width: Int, count: Int, autoRefresh: Boolean, stable: Boolean) {
            entries.add(Entry(adId, type, width, count, autoRefresh, stable))
        }
    }

    class Entry(
        val adId: String,
        val type: Int,
        val width: Int,
        val count: Int,
        val autoRefresh: Boolean,
        val stable: Boolean
    )

    var cacheConfig: CacheConfig? = null

    /** Gets the load events of every cached view. */
    var listener: AdStateListener? = null

    var context: Context? = null
        private set

    private val cache = HashMap<String, MutableList<SingleAdView>>()

    /** Starts caching once MixedNormalService is bound. */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            (binder as? MixedNormalService.LocalBinder)?.service?.let { startCache(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /** Caches for [owner]'s lifetime. */
    fun bindWithLifecycle(owner: Context) {
        startCache(owner)
        (owner as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                clear()
            }
        })
    }

    /** Fills every configured zone's cache. */
    fun startCache(context: Context) {
        this.context = context
        cacheConfig?.entries?.forEach { fill(context, it) }
    }

    private fun fill(context: Context, entry: Entry) {
        val list = cache.getOrPut(entry.adId) { mutableListOf() }
        while (list.size < entry.count) {
            val view = SingleAdView(context)
            view.configure(entry.type, entry.width)
            view.autoRefresh = entry.autoRefresh
            view.stable = entry.stable
            view.stateListener = listener
            list.add(view)
            view.ids = entry.adId.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
        }
    }

    /**
     * Takes a loaded view of zone [adId] (or, for a blank id, of the first zone of dialog type
     * [cacheType], -1 for any); null when none has loaded.
     */
    fun getCachedView(context: Context, adId: String, cacheType: Int): SingleAdView? {
        val entries = cacheConfig?.entries.orEmpty()
        val entry = if (adId.isNotBlank()) entries.firstOrNull { it.adId == adId }
        else entries.firstOrNull { cacheType == -1 || it.type == cacheType }
        val key = entry?.adId ?: adId
        val list = cache[key] ?: return null
        val view = list.firstOrNull { it.currentAd != null } ?: return null
        list.remove(view)
        if (entry != null && cacheConfig?.preload == true) fill(this.context ?: context, entry)
        return view
    }

    /** The oldest loaded view of the zone, taken out of the cache. */
    fun getAndRemoveOlderSingleAdData(context: Context, adId: String, cacheType: Int): SingleAdView? =
        getCachedView(context, adId, cacheType)

    fun clear() {
        cache.values.flatten().forEach { it.onDestroy() }
        cache.clear()
        context = null
    }
}
