package ks

import ad.callback.RenderAdListener
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.utils.AdReporter
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager

/** Keeps the loaded Kuaishou interstitial in [wrapper] and relays its events to [listener]. */
class KsLoadListener(
    private val data: KsAdData,
    private val listener: RenderAdListener,
    private val wrapper: KsInterstitialWrapper,
) : KsLoadManager.InterstitialAdListener {

    override fun onError(code: Int, msg: String?) {
        AdReporter.reportResult(data, false)
        listener.onError(code, msg ?: "")
    }

    override fun onRequestResult(count: Int) {}

    override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>?) {
        val ad = ads?.firstOrNull() ?: return onError(-1, "no ad")
        AdReporter.reportResult(data, true)
        ad.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdClicked() = listener.onClick()
            override fun onAdShow() = listener.onShow()
            override fun onAdClosed() = listener.onClose()
            override fun onPageDismiss() {}
            override fun onVideoPlayError(code: Int, extra: Int) {}
            override fun onVideoPlayEnd() {}
            override fun onVideoPlayStart() {}
            override fun onSkippedAd() {}
        })
        wrapper.interstitialAd = ad
        listener.onAdLoaded()
        listener.onRenderSuccess()
    }
}
