/*
 * Pairs a download observer with a flag for whether added downloads are included.
 */
package app.download.fetch

import com.tonyodev.fetch2core.FetchObserver

data class ActiveDownloadInfo(val fetchObserver: FetchObserver<Boolean>, val includeAddedDownloads: Boolean) {

    // 仅按 fetchObserver 判断是否相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ActiveDownloadInfo::class.java != other?.javaClass) return false
        other as ActiveDownloadInfo
        if (fetchObserver != other.fetchObserver) return false
        return true
    }

    /**
     * Kept in line with equals, so hash sets and maps hold one entry per observer whatever the
     * flag.
     */
    override fun hashCode(): Int {
        return fetchObserver.hashCode()
    }
}
