/*
 * Pairs a price type with a money amount, both nullable strings.
 */
package app.coin

data class UnitPriceModel(

    val type: String?,

    val money: String?

)
