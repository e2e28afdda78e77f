/*
 * Handles the result of a Pangolin reward ad load for a DownloadRewardVideoPlayWrapper. Loaded ads
 * are merged into wrapper.loadedAds by key, ad is stored under its id, and callback is invoked. An
 * empty map hands adList back to playAdsInOrder.
 */
package com.dratetia.support.ad.business.wrapper

import ad.api.AdItem
import app.ad.callback.RewardVideoAdListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.clutils.utils.ActivityUtils

class PangolinRewardLoadListener(
    private val wrapper: DownloadRewardVideoPlayWrapper, private val ad: AdItem, private val callback: (() -> Unit)?, private val adList: List<AdItem>
) : RewardVideoAdListener {

    override fun onAdsLoaded(ads: Map<String, TTRewardVideoAd>) {
        // When the activity counts as finished, the result is dropped and neither callback nor the
        // fallback runs.
        if (ActivityUtils.isActivityFinished(wrapper.activity)) return
        if (ads.isNotEmpty()) {
            // putAll replaces any entry already stored under the same key.
            wrapper.loadedAds.putAll(ads)
            wrapper.adsById[ad.id] = ad
            callback?.invoke()
        } else {
            DownloadRewardVideoPlayWrapper.playAdsInOrder(wrapper, adList, callback)
        }
    }
}
