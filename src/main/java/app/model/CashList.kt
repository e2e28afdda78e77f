/*
 * Holds seven nullable string fields, so numeric-looking values such as counts arrive and stay as
 * text.
 */
package app.model

data class CashList(
    val index: String?,
    val cash_num: String?,
    val day_times: String?,
    val pos: String?,
    val remain_times: String?,
    val need_contribute: String?,
    val user_contribute: String?
)
