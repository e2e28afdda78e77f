/*
 * Immutable value holder pairing one nullable RewardModel with two nullable type strings.
 */
package app.coin

import com.tormeren.duobao.model.main.RewardModel

data class GainRewardModel(
    val showType: String?,
    val openType: String?,
    val reward: RewardModel?
)
