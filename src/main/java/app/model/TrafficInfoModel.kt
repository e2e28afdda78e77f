/*
 * Formatted traffic value paired with an integer percent, not a Float one.
 */
package app.model

data class TrafficInfoModel(
    val value: TrafficFormatInfo,
    val percent: Int
)
