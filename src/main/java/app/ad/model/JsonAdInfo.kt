/*
 * Response with optional interval, string-keyed ad data map and oob info.
 */
package app.ad.model

data class JsonAdInfo(
    val interval: Long? = null,
    val data: Map<String, AdData>? = null,
    val oob: OobInfo? = null
) : ApiResponse()
