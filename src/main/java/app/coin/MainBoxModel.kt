/*
 * Nullable string fields for one entry; countdown stays a string and is not parsed here.
 */
package app.coin

data class MainBoxModel(
    val posId: String?,
    val name: String?,
    val countdown: String?,
    val showType: String?,
    val adId: String?
)
