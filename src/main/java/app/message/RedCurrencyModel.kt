/*
 * Wraps coupons and canWithdrawNum strings with a nullable list of RedCurrencyListModel entries.
 */
package app.message

data class RedCurrencyModel(
    val coupons: String?,
    val canWithdrawNum: String?,
    val list: List<RedCurrencyListModel>?
)
