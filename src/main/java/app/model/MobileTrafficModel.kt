/*
 * Groups nullable lists, two MainAccumulateInfo records and a MainConfig, plus a message list that
 * can be reassigned.
 */
package app.model

data class MobileTrafficModel(
    val bonus_box: List<FlowRewardModel>?,
    val flow_operation: List<FlowOperation>?,
    val bonus: MainAccumulateInfo?,
    val login_reward: MainAccumulateInfo?,
    var message: ArrayList<String>?,
    val config: MainConfig?
)
