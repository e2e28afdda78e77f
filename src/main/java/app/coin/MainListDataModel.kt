/*
 * Holds the pos and more strings alongside one nullable PlayItemModel list.
 */
package app.coin

data class MainListDataModel(
    val pos: String?,
    val more: String?,
    val list: List<PlayItemModel>?
)
