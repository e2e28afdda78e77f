/*
 * Pairs an image URL string with a link string, and both are nullable.
 */
package app.coin

data class NormalBannerModel(
    val imgUrl: String?,
    val link: String?
)
