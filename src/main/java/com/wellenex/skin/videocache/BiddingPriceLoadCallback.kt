/*
 * Keeps a bidding ad found in the background as a candidate for a VideoBiddingTask. Only the first
 * returned item is checked. It is loaded into a new VideoCacheModel, and on success joins the
 * task's biddingModels. The list is then re-sorted, and once it exceeds the configured bidding
 * count a result is reported between the manager's best model and the list's last model.
 */
package com.wellenex.skin.videocache

import app.ad.util.reportWinOrLoss
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.clutils.utils.ActivityUtils
import config.ConfigManager
import skin.AgpSkinManager
import ad.api.AdItem

class BiddingPriceLoadCallback(
    private val task: VideoBiddingTask
) : AdLoadCallback {

    override fun onLoadStart() {}

    override fun onLoadFailed(
        ids: Array<out String>?,
        message: String?,
        error: Throwable?
    ) {
    }

    override fun onLoadSuccess(list: List<AdItem>) {
        if (list.isEmpty()) return
        // A null or blank bidding token in the first item discards the whole result; later items
        // in the list are ignored.
        val ads = if (list[0].ext?.gdtBidding?.token.isNullOrBlank()) {
            null // 仅支持广点通
        } else if (ActivityUtils.isForeground(task.activity)) {
            null
        } else {
            list[0]
        }
        ads ?: return
        val activity = task.activity ?: return
        val videoCacheModel = VideoCacheModel(activity, task.adId, null, task.cacheDuration)
        videoCacheModel.loadAd(ads, false) { success ->
            if (success) {
                task.biddingModels.add(videoCacheModel)
                // The list is re-sorted after each add, so last() is always the comparator's final
                // element.
                task.biddingModels.sortWith(VideoCacheModelComparator())

                // 缓存竞价次数，默认 3 次
                val biddingNumber = try {
                    val value = ConfigManager.getInstance().queryValue(
                        AgpSkinManager.config?.packageName ?: "",
                        "ad_cache_bidding_number"
                    )
                    // A blank value gives 3; a non-numeric value throws, and the catch also gives
                    // 3.
                    if (value.isNullOrBlank()) 3 else value.toInt()
                } catch (e: Throwable) {
                    3
                }
                // Example: with the default of 3, the fourth successful model starts reporting,
                // provided both preloaded ads are non-null.
                if (task.biddingModels.size > biddingNumber) {
                    val lastAdItem = task.biddingModels.last().getPreloadedAd()
                    val bestAdItem = VideoCacheManger.getBestModel()?.getPreloadedAd()
                    if (lastAdItem != null && bestAdItem != null) {
                        reportWinOrLoss(bestAdItem, lastAdItem, false)
                    }
                }
            }
        }
    }
}
