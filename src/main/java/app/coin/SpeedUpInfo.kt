package app.coin

/**
 * Bonus/speedUpStatus: status "0" lets the user start a speed-up, "1" runs one for speedUpTime
 * seconds.
 */
data class SpeedUpInfo(
    val status: String?,
    val speedUpTime: String?
)
