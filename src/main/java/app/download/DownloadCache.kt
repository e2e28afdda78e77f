/*
 * Keeps one Downloader2 per download id behind weak references, so an entry lives only while
 * something else holds it, and pushes stored-download changes into those objects. Every method
 * takes the same lock. getAndUpdate calls getOrCreateDownload while holding it, which works
 * because the lock is reentrant.
 */
package app.download

import android.text.TextUtils
import app.download.api.DownloadResult
import app.download.impl.Downloader2
import app.net.DownloadResponse
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.database.f_2
import com.tonyodev.fetch2core.Reason
import data.storage.ConfigStore
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

internal class DownloadCache(namespace: String, configStore: ConfigStore){
    private val namespace = namespace
    private val configStore = configStore
    private val lock = Any()
    private val cache = LinkedHashMap<Int, WeakReference<Downloader2>>()

    /**
     * Drops entries whose Downloader2 has been garbage-collected; live entries keep their
     * insertion order.
     */
    fun cleanUp() {
        synchronized(lock) {
            val iterator = cache.iterator()
            while (iterator.hasNext()) {
                val weakReference = iterator.next()
                if (weakReference.value.get() == null) {
                    iterator.remove()
                }
            }
        }
    }

    fun clear2() {
        synchronized(lock) {
            cache.clear()
        }
    }

    /**
     * If the id is missing or its object was collected, builds a new Downloader2, seeds it through
     * update with w(id) and no replacement, and caches it.
     */
    fun getOrCreateDownload(id:Int,reaseon: Reason):Downloader2{
        synchronized(lock) {
            val downloadReference = cache[id]
            var download = downloadReference?.get()
            if (download == null) {
                download = Downloader2(id,namespace)
                download.update((configStore.database as f_2).w(id), null, reaseon)
                cache[id] = WeakReference(download)
            }
            return download
        }
    }
    fun getAndUpdate(id:Int, replacement: Download?, reason: Reason): DownloadResult {
        synchronized(lock) {
            // When the id was not cached, the download gets two updates: first the seed from
            // getOrCreateDownload, then this one.
            val download = getOrCreateDownload(id,reason)
            download.update(configStore.replaceDownload(id,replacement), replacement, reason)
            return download
        }
    }

    /**
     * Unlike getAndUpdate, this never creates an entry, so ids that nothing holds are left alone.
     */
    fun updateIfCached(id: Int, replacement: Download?, reason: Reason) {
        synchronized(lock) {
            val downloadReference = cache[id]
            val download = downloadReference?.get()
            if (download != null) {
                download.update(configStore.replaceDownload(id,replacement), replacement, reason)
            }
        }
    }
}

// Forwards the first successful response once, records every response and counts down the latch.
class ResponseCollector(
    private val handled: AtomicBoolean,
    private val callback: ResponseCallback,
    private val responses: MutableList<DownloadResponse?>,
    private val latch: CountDownLatch
) : ResponseCallback {

    override fun onResponse(response: DownloadResponse?) {
        response?.toString()
        // compareAndSet lets only one collector sharing this flag forward. A null, non-200 or
        // empty-content response is never forwarded.
        if (response != null && response.code == 200 && !TextUtils.isEmpty(response.content) && handled.compareAndSet(false, true)) {
            callback.onResponse(response)
        }
        // Every response, null included, is recorded and counted down, so a thread waiting on the
        // latch hears about each call.
        responses.add(response)
        latch.countDown()
    }
}
