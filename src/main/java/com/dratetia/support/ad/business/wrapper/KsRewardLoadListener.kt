/*
 * Handles the result of a Kuaishou reward ad load. A non-empty map goes into the wrapper and
 * callback is invoked. An empty map hands adList back to playAdsInOrder.
 */
package com.dratetia.support.ad.business.wrapper

import ad.api.AdItem
import ad.callback.MapCallback
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsRewardVideoAd

class KsRewardLoadListener(
    private val wrapper: DownloadRewardVideoPlayWrapper, private val ad: AdItem, private val callback: (() -> Unit)?, private val adList: List<AdItem>
) : MapCallback {

    override fun onResult(ads: Map<*, *>) {
        if (ActivityUtils.isActivityFinished(wrapper.activity)) return
        if (ads.isEmpty()) {
            DownloadRewardVideoPlayWrapper.playAdsInOrder(wrapper, adList, callback)
            return
        }
        // The cast is unchecked, so the keys are taken to be strings and are not checked here.
        wrapper.loadedAds.putAll(ads as Map<String, Any>)
        wrapper.adsById[ad.id] = ad
        callback?.invoke()
    }
}
