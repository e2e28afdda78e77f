/*
 * Handles a click on a day cell. It stores that day's start time as the adapter's selected date
 * and highlights the clicked view. It then clears the highlight from other days in this month and
 * in the other month rows attached under the same parent. Last, it reports the date to the
 * adapter's listener.
 */
package app.ui.datepicker

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.iterator
import com.dratetia.libraries.clui.date.DatePickerCalendarAdapter

internal class DayClickListener(
    private val adapter: DatePickerCalendarAdapter,
    private val dateData: DateData,
    private val holder: DatePickerCalendarAdapter.MonthViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.selectedDate = dateData.startTime
        v.isSelected = true
        // 取消当前月份中其他日期的高亮
        for (child in holder.container) {
            if (child.isSelected && child != v) child.isSelected = false
        }
        // 取消其他月份中日期的高亮
        adapter.recyclerView?.let { rv ->
            val parent = holder.itemView.parent
            // Only month rows currently attached to the RecyclerView are cleared here.
            if (parent != null) {
                val children = (parent as ViewGroup).children
                for (child in children) {
                    rv.getChildViewHolder(child)?.let {
                        // The clicked month is skipped here because its own cells were cleared
                        // just above.
                        if (it is DatePickerCalendarAdapter.MonthViewHolder && it != holder) {
                            for (other in it.container) {
                                if (other.isSelected) {
                                    other.isSelected = false
                                }
                            }
                        }
                    }
                }
            }
        }
        // The listener is called after the highlight state is already up to date.
        adapter.listener.onDateSelected(dateData.startTime)
    }
}
