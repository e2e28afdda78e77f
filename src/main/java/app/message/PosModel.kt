/*
 * Pairs common and user pos strings with matching more strings, all four nullable.
 */
package app.message

data class PosModel(
       val commonPos: String?,
        val userPos: String?,
        val commonMore: String?,
        val userMore: String?
)
