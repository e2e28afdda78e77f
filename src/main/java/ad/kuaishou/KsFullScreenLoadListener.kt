package ad.kuaishou

import ad.callback.FullScreenAdListener
import android.app.Activity
import com.dratetia.support.ad.ks.data.KsAdData
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager

/**
 * Takes the first Kuaishou full-screen video that loaded for a server item, relays its play
 * events to the FullScreenAdListener and hands it on; a finished activity drops the result.
 */
class KsFullScreenLoadListener(
    private val listener: FullScreenAdListener,
    private val data: KsAdData,
    private val activity: Activity?,
) : KsLoadManager.FullScreenVideoAdListener {
    override fun onError(code: Int, msg: String?) = listener.onError(code, msg)

    override fun onRequestResult(count: Int) {}

    override fun onFullScreenVideoAdLoad(ads: List<KsFullScreenVideoAd>?) {
        if (activity?.isFinishing == true) return
        val ad = ads?.firstOrNull()
        if (ad == null) {
            listener.onError(-1, "no ad for ${data.adId}")
            return
        }
        ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdClicked() = listener.onAdClicked()

            override fun onPageDismiss() = listener.onPageDismiss()

            override fun onVideoPlayError(code: Int, extra: Int) = listener.onVideoPlayError(code, extra)

            override fun onVideoPlayEnd() = listener.onVideoPlayEnd()

            override fun onVideoPlayStart() = listener.onVideoPlayStart()

            override fun onSkippedVideo() = listener.onSkippedVideo()
        })
        listener.onFullScreenVideoAdLoaded(ad)
    }
}
