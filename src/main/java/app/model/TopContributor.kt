package app.model

/**
 * Amounts are kept as nullable strings, so callers must handle missing values.
 */
data class TopContributor(
    /** 累计收益 */
    val contribute: String?,
    /** 昵称 */
    val nickName: String?,
    /** 头像 */
    val avatar: String?,
    /** 提现 */
    val cash: String?,
    /** 手续费 */
    val tips: String?,
)
