/*
 * Monthly totals plus per-day ListModel rows; every field, including list, may be null.
 */
package app.model

data class StContributeModel(
    val tdNum: String?, //本月我推广的店主个数
    val tsNum: String?, //管理人个数
    val tdContribute: String?, //本月收益
    val tsContribute: String?, //管理收益
    val list: List<ListModel>?,
)
