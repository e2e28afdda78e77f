package adlistener

/**
 * Follows the download of an ad's app: the Pangolin download events, passed on as they come.
 */
interface AdDownloadCallback {
    fun onIdle()

    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)

    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)

    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)

    fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?)

    fun onInstalled(fileName: String?, appName: String?)
}
