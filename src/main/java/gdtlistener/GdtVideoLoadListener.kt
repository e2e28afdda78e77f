package gdtlistener

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

/** Load and play events of a GDT full-screen video; onAdLoaded gets null when nothing filled. */
interface GdtVideoLoadListener {
    fun onAdLoaded(ad: UnifiedInterstitialAD?)
    fun onVideoCached()
    fun onAdError(code: Int?, message: String?)
    fun onADOpened()
    fun onADExposure()
    fun onADClicked()
    fun onADLeftApplication()
    fun onADClosed()
}
