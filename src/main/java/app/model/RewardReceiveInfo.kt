/*
 * Holds a reward's id, level and name as nullable strings.
 */
package app.model

data class RewardReceiveInfo(
    val reward_id: String?,
    val reward_level: String?,
    val reward_name: String?
)
