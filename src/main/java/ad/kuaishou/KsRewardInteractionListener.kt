package ad.kuaishou

import ad.callback.AdEventListener
import android.app.Activity
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.ks.data.KsAdData
import com.kwad.sdk.api.KsRewardVideoAd

/**
 * Relays a shown Kuaishou reward video's events to the project's AdEventListener: the reward point
 * is onSuccess, the end of play onAdLoad, a skip onAdDestroy; a click also submits the material.
 */
class KsRewardInteractionListener(
    val data: KsAdData,
    val activity: Activity,
    private val event: AdEventListener,
    private val material: GalraTixAccessor,
) : KsRewardVideoAd.RewardAdInteractionListener {
    override fun onAdClicked() {
        event.onAdClick()
        material.submitRequest()
    }

    override fun onPageDismiss() = event.onAdClose()

    override fun onVideoPlayError(code: Int, extra: Int) = event.onError()

    override fun onVideoPlayEnd() = event.onAdLoad()

    override fun onVideoSkipToEnd(playDuration: Long) = event.onAdDestroy()

    override fun onVideoPlayStart() = event.onAdShow()

    override fun onRewardVerify() = event.onSuccess()
}
