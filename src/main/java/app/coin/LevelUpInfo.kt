/*
 * Level data kept entirely as nullable strings, so callers must parse any numeric value such as
 * coinReward themselves.
 */
package app.coin

data class LevelUpInfo(
    val level: String?,
    val collect: String?,
    val upgrade: String?,
    val prizeShowType: String?,
    val coinReward: String?
)
