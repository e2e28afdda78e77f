/*
 * Runs one ad request on an executor thread, caches each filled ad and posts the outcome to the
 * main handler. Filled ads go into AdCache and reach the listener through a ResultPoster. Ids with
 * no usable response are reported as failed only when nothing was filled. Response extras refresh
 * the resource cache and store a cookie in shared preferences. The owner's onFinished callback is
 * posted after the result, so the loader drops its reference to the task only after the listener
 * has been served.
 */
package com.dratetia.support.ad.load

import ad.api.AdCache
import ad.api.AdDispatcher
import ad.api.AdItem
import ad.api.EmptyAd
import ad.api.MixedAd
import app.analytics.AnalyticsHelper
import android.content.Context
import android.util.Log
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.api.ApiAgent
import com.dratetia.support.ad.utils.adMainHandler
import com.dratetia.support.ad.utils.joinWithComma
import app.ad.resource.ResourceCache

class AdLoadTask(

    private val ids: Array<String>,
    private val cacheFirst: Boolean,
    private val preload: Boolean,

    var listener: AdLoadCallback?,

    private val onFinished: (task: AdLoadTask) -> Unit
) : Runnable {

    private val resolver = AdDispatcher()


    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (CLAd.debug) {
            Log.d("CLAd", "startLoadAd: ${ids[0]}", null)
        }

        // rc collects filled ads in response order, and fc collects the ids that failed.
        val rc: MutableList<AdItem> = arrayListOf()
        val fc: MutableList<String> = arrayListOf()

        try {
            // Paths of resources already cached for these ids are sent along with the request.
            val cachePaths = ResourceCache.getCachedPaths(*ids)

            AnalyticsHelper.trackEvent(
                CLAd.config.application, "ads_dratetia_event", "请求Acme服务端_${ids[0]}"
            )
            val start = System.currentTimeMillis()

            // The request runs synchronously on the calling thread, which AdLoader makes an
            // executor thread.
            val result =
                ApiAgent.requestAds(ids.joinWithComma(), cachePaths, cacheFirst, preload)
                    .execute()
                    .body()

            // A missing or nonzero code is only logged, and the data is still read below.
            if (result != null && (result.code == null || result.code != 0)) {
                AnalyticsHelper.trackEvent(
                    CLAd.config.application, "ads_dratetia_event", "返回错误code:${result.code}_${ids[0]}"
                )
            }
            //组装成功数据
            if (result == null || result.data == null || result.data.isEmpty()) {
                AnalyticsHelper.trackEvent(
                    CLAd.config.application, "ads_dratetia_event", "返回数据结构不对_${ids[0]}"
                )
                fc.addAll(ids)
            } else {

                // Latency is bucketed into whole seconds. For example, 2400 ms gives 2.4, which
                // falls in 1.0..3.0 and logs suffix 3, while exactly 1.0 matches the first range
                // and logs 1.
                AnalyticsHelper.trackEvent(
                    CLAd.config.application, "ads_dratetia_event", "返回成功_${ids[0]}_" + when (((System.currentTimeMillis() - start) / 1000f).toDouble()) {
                        in 0.0..1.0 -> 1
                        in 1.0..3.0 -> 3
                        else -> 5
                    }
                )
                result.oob?.preload?.let(ResourceCache::syncResources)
                result.oob?.cookie?.let {
                    CLAd.config.application.getSharedPreferences("adPref", Context.MODE_PRIVATE)
                        .edit().putString("cookie", it).apply()
                }

                // Null entries are skipped and count as neither filled nor failed.
                result.data.forEach { (k, v) ->
                    if (v == null) return@forEach

                    val dc = resolver.loadAd(k, v)
                    if (dc == null) {
                        fc.add(k)
                    } else {
                        val normalResponse = dc.normalResponse
                        // A non-empty plain ad takes priority over SDK entries, and with neither
                        // the id counts as neither filled nor failed.
                        var isNormalJson = normalResponse != null && normalResponse !is EmptyAd

                        val sdkResponse = dc.sdkResponse2
                        val isSdkJson = sdkResponse != null && sdkResponse.isNotEmpty()
                        when {
                            //优先使用json数据
                            isNormalJson -> {
                                AdCache.putAd(k, normalResponse!!)
                                rc.add(normalResponse)
                            }

                            // The SDK entries are wrapped together in one MixedAd carrying the
                            // first entry's id, and only that first entry is cached.
                            isSdkJson -> {
                                AdCache.putAd(k, sdkResponse[0])
                                rc.add(
                                    MixedAd(sdkResponse.toMutableList()).apply {
                                        adId = sdkResponse[0].id
                                    })
                            }

                            else -> {
                                //均未填充，不处理
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception keeps rc as filled so far, marks all ids failed when none failed yet,
            // and the dispatch below still runs.
            if (fc.isEmpty()) fc.addAll(ids)
            if (CLAd.debug) {
                Log.e("CLAd", "", e)
            }
        }

        //分发数据
        if (rc.isNotEmpty()) {
            // If any ad filled, this is a mode 0 success post, and the failed ids in fc are then
            // not reported.
            adMainHandler.post(ResultPoster(this, rc, 0))
        } else if (fc.isNotEmpty()) {
            //只有当所有广告均失败时，才报文onFailed 否则只处理onSuccess
            adMainHandler.post(ResultPoster(this, fc, 1))
        } else {
            // With nothing filled or failed, only onFinished is posted here. In every case
            // onFinished is also posted once more after this dispatch.
            adMainHandler.post {
                this.onFinished.invoke(this)
            }
        }

        //移除引用
        adMainHandler.post { onFinished.invoke(this) }

    }
}
