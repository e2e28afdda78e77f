/*
 * Holds one preload entry: key, resource URL, md5, expiry time, kind, zone ids and path.
 */
package ad.api

data class PreLoadData(
        val key: String,
        val resourceUrl: String,
        val md5: String,
        val expiredTime: Long,
        val fileType: AdKind,
        val zoneIds: String,
        val path: String
)
