package app.coin

/**
 * One float icon of Index/index_new: type "10"/"11", remain "0" when used up today, index and more
 * go back with the claim.
 */
data class FloatIconConfig(
    val type: String?,
    val remain: String?,
    val index: String?,
    val more: String?
)
