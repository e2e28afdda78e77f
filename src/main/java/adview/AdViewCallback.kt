package adview

/** What a web page hears about an ad view it preloaded: loaded (with its size in px), failed, clicked. */
interface AdViewCallback {
    fun onLoaded(adId: String, adType: Int, provider: Int, size: Pair<Int, Int>)

    fun onError(adId: String)

    fun onClick(adId: String)
}
