/*
 * One month in the date picker, with its start time and filter ranges.
 */
package app.ui.datepicker

import datefilter.DateFilter

data class MonthData(
    val startTime: Long,
    val timeRange: List<DateFilter>,
    val timeRangeMode: Int
)
