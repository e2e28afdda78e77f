package adcheck

/**
 * Told how a check for download-reward videos went: onResult(1) when loading starts, 0 when it
 * failed, 2 when no video filled; onAdsFound with the ids of the loaded videos.
 */
interface AdCheckCallback {
    fun onResult(code: Int)

    fun onAdsFound(ids: String)
}
