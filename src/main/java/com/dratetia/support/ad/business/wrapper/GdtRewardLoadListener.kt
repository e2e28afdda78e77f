/*
 * Handles the result of a GDT reward ad load for a DownloadRewardVideoPlayWrapper. On success, the
 * loaded ads are stored in the wrapper and callback is invoked. On an empty result, adList goes
 * back to playAdsInOrder.
 */
package com.dratetia.support.ad.business.wrapper

import ad.api.AdItem
import ad.gdt.GdtLoadListener
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.clutils.utils.ActivityUtils

class GdtRewardLoadListener(
    private val wrapper: DownloadRewardVideoPlayWrapper, private val ad: AdItem, private val callback: (() -> Unit)?, private val adList: List<AdItem>
) : GdtLoadListener {

    override fun onLoaded(ads: List<GDTAdData>) {
        // When the activity counts as finished, neither callback nor playAdsInOrder runs, so the
        // chain stops here.
        if (ActivityUtils.isActivityFinished(wrapper.activity)) return
        if (ads.isNotEmpty()) {
            ads.forEach {
                // Each loaded ad is stored under its own id. The ad item is then stored under
                // ad.id.
                wrapper.loadedAds[it.id] = it
            }
            wrapper.adsById[ad.id] = ad
            callback?.invoke()
        } else {
            DownloadRewardVideoPlayWrapper.playAdsInOrder(wrapper, adList, callback)
        }
    }
}
