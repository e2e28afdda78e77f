/*
 * Records one entry's amount, status, channel, applyTime and accountTime, all kept as nullable
 * strings.
 */
package app.message

data class RedCurrencyWithDrawListRecordModel(
    val amount: String?,
    val status: String?,
    val channel: String?,
    val applyTime: String?,
    val accountTime: String?
)
