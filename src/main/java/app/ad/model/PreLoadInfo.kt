/*
 * Describes one preloadable resource. Every field is nullable with a null default, so a JSON key
 * that is absent leaves its property null.
 */
package app.ad.model

import com.google.gson.annotations.SerializedName

data class PreLoadInfo(
    val key: String? = null,
    val resourceURL: String? = null,
    val lazy: Int? = null,
    @SerializedName("ttl") val expiredTime: Long? = null,
    @SerializedName("zoneids") val zoneIds: List<String>? = null,
    val md5: String? = null,
    val fileType: Int? = null,
) {
    override fun toString(): String {
        return "PreLoadInfo(key=$key, resourceURL=$resourceURL, lazy=$lazy, expiredTime=$expiredTime, zoneIds=$zoneIds, md5=$md5, fileType=$fileType)"
    }
}
