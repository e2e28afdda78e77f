/*
 * Holds four nullable string fields plus save_amount, which is the only one that must be non-null.
 */
package app.model

data class PrizeWheelDrawModel(
    val type: String?,
    val inner_circle: String?,
    val amount: String?,
    val outer_circle: String?,
    val save_amount: String
)
