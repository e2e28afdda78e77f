package adlistener

/**
 * What a full-screen video wrapper reports to its caller: loaded, shown, clicked, skipped, closed,
 * and an error with a code (-1 when no ad could be used).
 */
interface VideoAdCallback {
    fun onLoaded()

    fun onShow()

    fun onClick()

    fun onSkippedVideo()

    fun onClose()

    fun onError(code: Int, msg: String)
}
