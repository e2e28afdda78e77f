/*
 * Holds nullable string flags plus an optional RewardModel imported from another package.
 */
package app.model

import com.tormeren.duobao.model.main.RewardModel

data class RewardDetailInfo(
    val openType: String?,
    val showType: String?,
    val more: String?,
    val reward: RewardModel?,
    val more_status: String?
)
