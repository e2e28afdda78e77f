package app.coin

/**
 * Bonus/speedUpStatus: status "0" lets the user start a speed-up, "1" runs one for speedUpTime
 * seconds; speeds and speedTimeExpire go to the speed-up dialog.
 */
data class SpeedUpInfo(
    val status: String?,
    val speedUpTime: String?,
    val speeds: String?,
    val speedTimeExpire: String?
)
