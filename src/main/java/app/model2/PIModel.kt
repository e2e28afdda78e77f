/*
 * Describes one app: package id, signature, version name and code, display name and services, all
 * as nullable strings.
 */
package app.model2

/**
 * App信息
 */
data class PIModel(
    val packzgeId: String?,
    val appSign: String?,
    val versionName: String?,
    val versionCode: String?,
    val appName: String?,
    val services: String?
){
    override fun toString(): String {
        return "PIModel(packzgeId=$packzgeId, appSign=$appSign, versionName=$versionName, " +
                "versionCode=$versionCode, appName=$appName, services=$services)"
    }
}
