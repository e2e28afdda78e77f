/*
 * Sends several VideoCacheModels as one CLAd.loadAds request. addModel registers enabled models by
 * adId. loadMultipleVideo then requests every collected id and passes each returned AdItem to the
 * model with a matching id. The result callback receives null on load start, on failure or when no
 * ids are registered. It receives the successfully loaded models once the returned items have all
 * called back.
 */
package com.wellenex.skin.videocache

import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.LoadStrategy
import ad.api.AdItem

class MultipleVideoApplyClient {

    /**
     * 用于申请视频广告的 id 列表
     */
    val videoIds = mutableListOf<String>()

    /**
     * 用于申请视频广告的 model，key 为 videoId
     */
    val modelsById = mutableMapOf<String, VideoCacheModel>()

    /**
     * 增加需要加载的视频广告
     */
    fun addModel(model: VideoCacheModel) {
        // Disabled models are skipped, so their ids never reach the request.
        if (!model.loadEnabled) return
        videoIds.add(model.adId)
        // A repeated adId is appended to videoIds again, but the map keeps only the latest model.
        modelsById[model.adId] = model
    }

    fun loadMultipleVideo(result: (List<VideoCacheModel>?) -> Unit) {
        // 所有已返回广告的加载完成计数
        var count = 0
        if (videoIds.isNotEmpty()) {
            CLAd.loadAds(
                videoIds.toTypedArray(),
                object : AdLoadCallback {
                    override fun onLoadStart() {
                        // Null is also sent at load start, so a caller can receive null before the
                        // final list.
                        result(null)
                    }

                    override fun onLoadFailed(
                        ids: Array<out String>?,
                        message: String?,
                        error: Throwable?
                    ) {
                        result(null)
                    }

                    override fun onLoadSuccess(ad: List<AdItem>) {
                        val tempSuccessList = mutableListOf<VideoCacheModel>()
                        ad.forEach { ads ->
                            modelsById[ads.id]?.let { model ->
                                model.loadAd(ads, true) { success ->
                                    if (success) {
                                        tempSuccessList.add(model)
                                    }
                                    count += 1
                                    // Only items whose id has a model in modelsById call back and
                                    // raise count. Example: 3 items with 2 successes gives a
                                    // 2-element list on the third callback.
                                    if (count >= ad.size) {
                                        result(tempSuccessList)
                                    }
                                }
                            }
                        }
                    }
                },
                LoadStrategy.NetworkStrategy,
                true
            )
        } else {
            // With no ids, no request is made and null is returned immediately.
            result(null)
        }
    }
}
