/*
 * Nullable per-day record pairing a nickname and avatar with an amount string.
 */
package app.model

data class ListDayModel(
    val td_nick_name: String?,
    val td_avatar: String?,
    val amount: String?,
    val day: String?
)
