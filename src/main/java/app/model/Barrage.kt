/*
 * Holds one nullable text string, with equality and copy generated by the data class.
 */
package app.model

data class Barrage(
    val text: String?
)
