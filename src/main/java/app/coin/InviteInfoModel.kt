package app.coin

/**
 * User/inviteFriendsReward and User/friendsDetail: friend counts and the money friends brought in.
 */
data class InviteInfoModel(
    val friendNum: String?,
    val waitReceiveReward: WaitReceiveReward?,
    val totalNum: String?,
    val todayIncreaseNum: String?,
    val totalMoney: String?,
    val waitReceiveMoney: String?
) {
    data class WaitReceiveReward(val withdraw: String?, val active: String?, val total: String?)
}
