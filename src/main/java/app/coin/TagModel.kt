/*
 * Pairs an image reference with a description, both nullable.
 */
package app.coin

data class TagModel(

    val img: String?,

    val desc: String?
)
