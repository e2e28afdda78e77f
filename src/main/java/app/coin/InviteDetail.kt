package app.coin

/**
 * One invited friend in User/friendDetailList; a non-blank statusDesc replaces the two amounts;
 * lastActiveTime (seconds) dates the entry.
 */
data class InviteDetail(
    val avatar: String?,
    val nickName: String?,
    val statusDesc: String?,
    val todayContributeMoney: String?,
    val totalContributeMoney: String?,
    val lastActiveTime: String?
)
