/*
 * Holds two non-null Int counters alongside an optional text string.
 */
package app.model

data class RedPointModel(
    val activity: Int,
    val notification: Int,
    val text: String?
)
