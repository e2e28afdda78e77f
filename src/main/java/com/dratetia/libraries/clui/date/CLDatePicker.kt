package com.dratetia.libraries.clui.date

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.datepicker.DatePickerSelectionForwarder
import app.ui.datepicker.DateSelectListener

/**
 * A vertical list of calendar months; the day the user picks is kept in selectedDate and handed
 * to onDateSelectedListener.
 */
class CLDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    @JvmField
    var selectedDate = 0L

    var onDateSelectedListener: DateSelectListener? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = DatePickerCalendarAdapter(DatePickerSelectionForwarder(this))
    }
}
