package adview

import ad.api.AdItem
import com.dratetia.support.ad.business.cacheutils.AdViewCacheHelper
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.ad.view.SingleAdView

/**
 * Forwards one preloaded web ad view's load events to the page's callback under adId. A click
 * also enables the helper's pending close action (the misclick close button).
 */
class AdViewLoadListener(
    private val callback: AdViewCallback,
    private val adId: String,
    private val helper: AdViewCacheHelper,
    private val view: SingleAdView
) : SimpleAdStateListener() {

    override fun onAdLoaded(ad: AdItem?) {
        callback.onLoaded(adId, view.adType, view.adProvider, helper.getAdSize(view))
    }

    override fun onAdLoadFail() {
        callback.onError(adId)
    }

    override fun onNoAd() {
        callback.onError(adId)
    }

    override fun onAdClicked(ad: AdItem) {
        callback.onClick(adId)
        helper.enableCloseAction?.invoke()
    }
}
