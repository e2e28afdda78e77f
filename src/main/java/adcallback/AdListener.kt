package adcallback

import ad.api.AdItem
import com.dratetia.support.ad.view.SingleAdView

/** Events of an ad view: its ad loaded, shown, clicked, and the size of its video once known. */
interface AdListener {
    fun onAdLoaded(adItem: AdItem?)

    fun onAdShow(v: SingleAdView)

    fun onAdClick(v: SingleAdView)

    fun onVideoSizeChanged(adView: SingleAdView, videoWidthHeightPx: Pair<Int, Int>)
}
