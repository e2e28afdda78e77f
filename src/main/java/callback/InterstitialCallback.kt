package callback

/** Events of an interstitial ad loaded by InterstitialAdWrapper. */
interface InterstitialCallback {
    fun onLoaded()
    fun onRenderSuccess()
    fun onShow()
    fun onClick()
    fun onClose()
    fun onError()
}
