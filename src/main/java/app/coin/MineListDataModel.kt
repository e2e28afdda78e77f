/*
 * Keeps PlayItemModel entries in two separate nullable lists, noAwardLists and awardLists, next to
 * the pos and more strings.
 */
package app.coin

data class MineListDataModel(
    val pos: String?,
    val more: String?,
    val noAwardLists: List<PlayItemModel>?,
    val awardLists: List<PlayItemModel>?
)
