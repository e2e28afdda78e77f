/*
 * Starts ad loads and tracks the running tasks so callers can detach from them. View-bound loads
 * go through load, which reads AdCache, the network, or the cache first and then the network for
 * the misses. Each network task is listed under its container until it finishes or cancelByView
 * drops the list. External loads are keyed by listener instead, and a new load for the same
 * listener unregisters the previous task.
 */
package com.dratetia.support.ad.load

import ad.api.AdCache
import ad.api.AdItem
import com.dratetia.support.ad.utils.ExecutorUtil
import com.dratetia.support.ad.view.AdContainer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AdLoader {

    /**
     * Running view-bound tasks per container. The lists are copy-on-write, so removal in
     * onFinished and iteration in cancelByView can overlap.
     */
    private val tasksByView: ConcurrentHashMap<AdContainer, MutableList<AdLoadTask>> =
        ConcurrentHashMap()
    private val tasksByListener: ConcurrentHashMap<AdLoadCallback, AdLoadTask> = ConcurrentHashMap()

    fun externalLoadFromNetwork(
        ids: Array<String>,
        listener: AdLoadCallback,
        cacheFirst: Boolean,
        preload: Boolean
    ) {
        val executorTask = AdLoadTask(
            ids,
            cacheFirst,
            preload,
            listener,
            onFinished = {
                removeExternalTask(it)
            })
        // The old task is only unregistered here, and it keeps running with its listener.
        val oldTask = tasksByListener[listener]
        if (oldTask != null) {
            removeExternalTask(oldTask)
        }
        tasksByListener[listener] = executorTask
        ExecutorUtil.execute(executorTask)
    }

    fun load(
        ids: Array<String>,
        strategy: LoadStrategy,
        cacheFirst: Boolean,
        preload: Boolean,
        view: AdContainer,
        listener: AdLoadCallback
    ) {

        when (strategy) {
            LoadStrategy.CacheStrategy2 -> {
                loadFromCache(ids, listener)
            }

            LoadStrategy.NetworkStrategy -> {
                loadFromNetwork(ids, cacheFirst, preload, view, listener)
            }

            // Cache hits are reported at once on the calling thread and only the misses go to the
            // network, so the listener can receive onLoadSuccess twice.
            LoadStrategy.MixedStrategy -> {
                val missedIds = ArrayList<String>()
                val missedItems = ArrayList<AdItem>()

                for (id in ids) {
                    val itemInCache = AdCache.getAd(id)
                    if (itemInCache == null) {
                        missedIds.add(id)
                    } else {
                        missedItems.add(itemInCache)
                    }
                }

                if (missedItems.isNotEmpty()) {
                    listener.onLoadSuccess(missedItems)
                }

                if (missedIds.isNotEmpty()) {
                    loadFromNetwork(
                        missedIds.toTypedArray(),
                        cacheFirst,
                        preload,
                        view,
                        listener
                    )
                }
            }
        }
    }

    /**
     * For example, with ids a and b and only a cached, the listener gets onLoadSuccess with a's
     * item, then onLoadFailed for b with reason "not hit cache".
     */
    fun loadFromCache(
        ids: Array<String>,
        listener: AdLoadCallback
    ) {
        val missedIds = ArrayList<String>()
        val missedItems = ArrayList<AdItem>()

        for (id in ids) {
            val itemInCache = AdCache.getAd(id)
            if (itemInCache == null) {
                missedIds.add(id)
            } else {
                missedItems.add(itemInCache)
            }
        }

        if (missedItems.isNotEmpty()) {
            listener.onLoadSuccess(missedItems)
        }

        if (missedIds.isNotEmpty()) {
            listener.onLoadFailed(missedIds.toTypedArray(), "not hit cache", null)
        }
    }

    private fun loadFromNetwork(
        ids: Array<String>,
        cacheFirst: Boolean,
        preload: Boolean,
        view: AdContainer,
        listener: AdLoadCallback
    ) {
        val executorTask = AdLoadTask(
            ids,
            cacheFirst,
            preload,
            listener,
            onFinished = { task ->
                tasksByView.values.forEach {
                    // Every view's list is searched because the task does not know its view, and
                    // an emptied list stays in the map.
                    it.remove(task)
                }
            })
        // Appends to the view's existing list, or starts a new one for its first task.
        if (tasksByView.containsKey(view)) {
            tasksByView[view]?.add(executorTask)
        } else {
            tasksByView[view] = CopyOnWriteArrayList(listOf(executorTask))
        }
        ExecutorUtil.execute(executorTask)
    }

    private fun removeExternalTask(arg: AdLoadTask) {
        // Found by the task, since ResultPoster clears the listener before the task finishes.
        tasksByListener.values.remove(arg)
    }

    /**
     * Detaches the view's tasks by nulling their listeners, so later result posters call nothing,
     * while the requests themselves keep running.
     */
    fun cancelByView(view: AdContainer) {
        try {
            if (tasksByView.containsKey(view)) {
                tasksByView[view]?.listIterator()?.forEach {
                    it.listener = null
                }
            }
            tasksByView.remove(view)
        } catch (e: Exception) {
        }
    }


}
