/*
 * Holds preload entries and a cookie; both default to null.
 */
package app.ad.model

data class OobInfo(
    val preload: List<PreLoadInfo>? = null,
    val cookie: String? = null
){
    override fun toString(): String {
        return "OOB(preload=$preload, cookie=$cookie)"
    }
}
