/*
 * Holds a number and a color, both kept as nullable strings.
 */
package app.model

data class ShowPokerModel(
    val number: String?,
    val color: String?
)
