/*
 * One day cell in the picker; PLACEHOLDER fills non-day slots with startTime -1.
 */
package app.ui.datepicker

data class DateData(
    val startTime: Long,
    val dateText: String,
    val isAvailable: Boolean, //是否可选
    val isPlaceholder: Boolean, //是否是占位的日期
) {
    companion object {
        val PLACEHOLDER = DateData(-1, "", false, true)
    }
}
