/*
 * Groups NormalBannerModel banners with a plain string winnerList, and both lists are nullable.
 */
package app.coin

data class MainHeadModel(
    val banner: List<NormalBannerModel>?,
    val winnerList: List<String>?
)
