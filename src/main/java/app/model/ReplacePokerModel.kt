/*
 * Holds a nullable list of ShowPokerModel entries plus five nullable string fields; the companion
 * object exposes a convert() function.
 */
package app.model

data class ReplacePokerModel(
    val poker: List<ShowPokerModel>?,
    val exchange_num: String?,
    val video_num: String?,
    val status: String?,
    val video_id: String?,
    val competition_tips: String?
) {
    companion object {
        fun convert() {

        }
    }
}
