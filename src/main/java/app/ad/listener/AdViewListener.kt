/*
 * Forwards ad-state events from a MixedSingleAdView to an optional AdShowRunnable, each tagged
 * with adId. Load failure and no-ad both report onFail; click, skip and video events are ignored.
 */
package app.ad.listener

import ad.api.AdItem
import com.dratetia.support.ad.business.MixedSingleAdView
import com.dratetia.support.ad.business.cacheutils.AdViewCacheHelper
import com.dratetia.support.ad.view.SimpleAdStateListener

class AdViewListener(private val callback: AdShowRunnable?, private val adId: String, private val helper: AdViewCacheHelper, private val view: MixedSingleAdView) :
    SimpleAdStateListener() {

    override fun onAdShow() {
        callback?.onShow(adId, view.currentAdType, view.currentAdProvider, helper.cacheState(view))
    }

    override fun onLoadFailed() {
        callback?.onFail(adId)
    }

    override fun onNoAd() {
        callback?.onFail(adId)
    }

    /**
     * The callback hears of the close before the helper's onClose hook runs; either one, when
     * null, is skipped.
     */
    override fun onAdClosed(data: AdItem) {
        callback?.onClose(adId)
        helper.onClose?.invoke()
    }

    override fun onAdClicked(data: AdItem) {

    }

    override fun onVideoComplete() {

    }

    override fun onAdSkip() {

    }

    override fun onVideoStart() {

    }
}
