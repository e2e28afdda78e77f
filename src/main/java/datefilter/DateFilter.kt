package datefilter

/**
 * One range of days of a calendar month, both ends inclusive (millis).
 */
data class DateFilter(val start: Long, val end: Long) {

    fun accepts(time: Long): Boolean = time in start..end
}
