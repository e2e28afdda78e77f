package app.coin

/**
 * One ledger entry: ctime in seconds, amount signed ("-" for spending), currency_type "1" coins.
 */
data class CoinDetail(
    val ctime: String?,
    val desc: String?,
    val amount: String?,
    val currency_type: String?
)
