package app.ui.datepicker

/**
 * Told the start millis of the day the user picked.
 */
fun interface DateSelectListener {
    fun onDateSelected(date: Long)
}
