package com.dratetia.support.ad.gdt.data

import ad.callback.RenderAdListener
import com.dratetia.support.ad.utils.AdReporter
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref

/**
 * Relays a GDT interstitial's SDK events to [listener]; once the ad is received it is kept in
 * [wrapper] (the holder [ad] gets it right after the constructor call).
 */
class GdtLoadListener(
    private val listener: RenderAdListener,
    private val data: GDTAdData,
    private val wrapper: GdtInterstitialWrapper,
    private val ad: Ref.ObjectRef<UnifiedInterstitialAD>,
) : UnifiedInterstitialADListener {

    override fun onADReceive() {
        wrapper.interstitialAd = ad.element
        AdReporter.reportResult(data, true)
        listener.onAdLoaded()
    }

    override fun onVideoCached() {}

    override fun onNoAD(error: AdError?) {
        AdReporter.reportResult(data, false)
        listener.onError(error?.errorCode ?: -1, error?.errorMsg ?: "")
    }

    override fun onADOpened() {}

    override fun onADExposure() {
        data.onShown(null)
        listener.onShow()
    }

    override fun onADClicked() {
        data.attachView(null)
        listener.onClick()
    }

    override fun onADLeftApplication() {}

    override fun onADClosed() {
        listener.onClose()
    }

    override fun onRenderSuccess() {
        listener.onRenderSuccess()
    }

    override fun onRenderFail() {
        listener.onError(-1, "render fail")
    }
}
