/*
 * Process-wide entry point that keeps the active AdConfig, the ordered list of load handlers and
 * install-tracking state. init must run before loadAds, because loadAds reads the lateinit config.
 * init also listens for app installs and fires the pending install report URLs. loadAds routes
 * each request to the cache, the network or both, according to the LoadStrategy.
 */
package com.dratetia.support.ad

import ad.api.AdCache
import ad.api.AdItem
import ad.api.AdLoadHandler
import ad.api.AdResponseParser
import com.dratetia.support.ad.api.UrlPingTask
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.AdLoader
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.utils.AdFilterManager
import com.dratetia.support.ad.utils.ApkInstallReceiver
import com.dratetia.support.ad.utils.CheckInstallManager
import com.dratetia.support.ad.utils.ExecutorUtil

object CLAd {

    lateinit var config: AdConfig
        private set

    var debug = false

    var initialized = false

    var packageName = ""

    @JvmField
    var gdtBid: () -> String = { "" }

    val filterAdManager: AdFilterManager by lazy(LazyThreadSafetyMode.NONE) {
        AdFilterManager()
    }

    /**
     * 广告加载处理器列表，默认包含 [AdResponseParser]；新增的处理器插入到列表头部优先执行
     */
    @JvmField
    val adProviders: MutableList<AdLoadHandler> = mutableListOf()

    init {
        adProviders.add(AdResponseParser())
    }

    /**
     * Skips a handler already in the list by equals and otherwise inserts at index 0. The most
     * recently added handler therefore runs first, and AdResponseParser stays last.
     */
    fun addAdProvider(loader: AdLoadHandler) {
        if (!adProviders.contains(loader)) {
            adProviders.add(0, loader)
        }
    }

    fun init(adConfig: AdConfig) {
        this.config = adConfig
        initialized = true
        // Strips a leading "package:" (8 characters), so "package:com.example.app" becomes
        // "com.example.app".
        ApkInstallReceiver.register(adConfig.application) { packageName ->
            val realPackageName = packageName?.let { pn ->
                if (pn.startsWith("package:")) {
                    pn.substring(8)
                } else pn
            }

            val downloadMap = AdMessageConfig.downloadReportUrls

            if (!downloadMap.isNullOrEmpty()) {
                val iterator = downloadMap.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // With no usable package name every pending entry is reported and removed;
                    // otherwise only entries whose packageName matches.
                    if (realPackageName.isNullOrBlank()) {
                        // 没有找到包名，直接按照安装上报
                        entry.value.installUrls.forEach { url ->
                            ExecutorUtil.execute(UrlPingTask(url))
                        }
                        // Removing through the iterator drops the entry during the loop, so its
                        // install URLs are pinged once.
                        iterator.remove()
                    } else if (entry.value.packageName == realPackageName) {
                        entry.value.installUrls.forEach { url ->
                            ExecutorUtil.execute(UrlPingTask(url))
                        }
                        iterator.remove()
                    }
                }
            }
        }

        // Replaces the initial empty packageName with whatever string the check passes back.
        CheckInstallManager.checkApp(adConfig.application) { packages ->
            packageName = packages
        }
    }

    fun loadAds(
        ids: Array<String>,
        observer: AdLoadCallback,
        strategy: LoadStrategy,
        forceLoadingAd: Boolean
    ) {
        // When all ads are filtered and loading is not forced, only onLoadStart is called and no
        // loader runs.
        if (config.filterAllAd()
            && !forceLoadingAd
        ) {
            observer.onLoadStart()
        } else {
            // A strategy other than the three handled here leaves the observer with no callback.
            if (strategy == LoadStrategy.CacheStrategy2) {
                AdLoader.loadFromCache(ids, observer)
            } else if (strategy == LoadStrategy.NetworkStrategy) {
                AdLoader.externalLoadFromNetwork(ids, observer, false, forceLoadingAd)
            } else if (strategy == LoadStrategy.MixedStrategy) {
                // Example: ids [a, b] with only a cached delivers [a] at once, then reloads both a
                // and b from the network because b was missing.
                val noCacheIds = arrayListOf<String>()
                val cacheData = arrayListOf<AdItem>()
                ids.forEach { id ->
                    AdCache.getAd(id)?.let { ad -> cacheData.add(ad) } ?: noCacheIds.add(id)
                }
                if (cacheData.isNotEmpty()) {
                    observer.onLoadSuccess(cacheData)
                }

                if (noCacheIds.isNotEmpty()) {
                    // 存在未缓存的 id 时，按全部 ids 重新加载
                    AdLoader.externalLoadFromNetwork(ids, observer, false, forceLoadingAd)
                }
            }
        }
    }

}
