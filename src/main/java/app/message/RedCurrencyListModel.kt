/*
 * Describes one list entry whose amounts, counters, pos and tips are all nullable strings, so any
 * numeric use needs parsing first.
 */
package app.message

data class RedCurrencyListModel(
    val index: String?,
    val cash_num: String?,
    val day_times: String?,
    val pos: String?,
    val withdraw_all: String?,
    val remain_times: String?,
    val tips: String?,
    val total_times: String?
)
