/*
 * Groups top contributors, cash entries, barrage items and a contribution string, all nullable.
 */
package app.model

data class ShareHomeModel(
    val topContributor: List<TopContributor>?,
    val cashList: List<CashList>?,
    val contribution: String?,
    val barrage: List<Barrage>?
)
