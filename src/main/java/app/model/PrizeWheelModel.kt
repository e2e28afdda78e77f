/*
 * Holds remainTimes as a nullable string rather than a number.
 */
package app.model

data class PrizeWheelModel(
    val remainTimes: String?
)
