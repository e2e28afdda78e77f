package app.message

/**
 *   desc   : 礼金提现记录分页数据
 *
 */
data class RedCurrencyWithDrawRecordModel(
    val list: List<RedCurrencyWithDrawListRecordModel>?,
    val pos: String?,
    val hasMore: Boolean?
)
