/*
 * Per-day row of counts and contributions, all kept as nullable strings.
 */
package app.model

data class ListModel(
    val day: String?, //日期
    val tdNum: String?, //推广的数量
    val tdContribute: String?,
    val tsContribute: String?,
)
