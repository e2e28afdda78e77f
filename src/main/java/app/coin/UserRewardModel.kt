/*
 * Holds a user's reward details as nullable strings; only rewardStatus is var, so it can change
 * after construction.
 */
package app.coin

data class UserRewardModel(

    /**
     * 奖励领取状态
     */
    var rewardStatus: String?,

    /**
     * 奖励ids
     */
    val rewardIds : String?,

    /**
     * 奖励类型
     */
    val rewardType: String?,

    /**
     * 领取金额
     */
    val rewardAmount: String?,

    /**
     * 更多奖励信息
     */
    val rewardMore: String?,
)
