package mediation

/** Events of a GroMore full-screen video (MDSDKFSVideoWrapper). */
interface MediationVideoLoadListener {
    fun onAdLoaded()
    fun onShow()
    fun onAdClick()
    fun onClose()
    fun onError(code: Int, message: String)
    fun onVideoComplete()
    fun onSkippedVideo()
}
