package app.coin

/**
 * log/list: one page of the coin ledger; pos and more page it as in the other lists.
 */
data class CoinsDetailData(
    val pos: String?,
    val more: String?,
    val list: List<CoinDetail>?
)
