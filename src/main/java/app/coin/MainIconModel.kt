/*
 * Holds text with borderColor and textcolor strings, all nullable and not parsed as colours here.
 */
package app.coin

data class MainIconModel(
    val text: String?,
    val borderColor: String?,
    val textcolor: String?
)
