/*
 * Holds non-null timing values as Long, a total as Int, and one Double per-millisecond value.
 */
package app.model

data class CoinsAccumulationConfig(
    val duration: Long,
    val totalCoins: Int,
    val startTime: Long,
    val endTime: Long,
    val coinsPreMillSecond: Double
)
