/*
 * Holds a response code and a string map; both may be null.
 */
package app.ad.model

data class PackagesAdInfo(
    val code: Int? = null,
    val data: Map<String, String>? = null
) {
    override fun toString(): String {
        return "PackagesAdInfo(code=$code, data=$data)"
    }
}
