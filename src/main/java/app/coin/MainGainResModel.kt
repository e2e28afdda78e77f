/*
 * Combines a MainBoxModel list with a RewardModel list, and either list may be null.
 */
package app.coin

import com.tormeren.duobao.model.main.RewardModel

data class MainGainResModel(
    val list: List<MainBoxModel>?,
    val reward: List<RewardModel>?
)
