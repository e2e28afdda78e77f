/*
 * Feeds a vertical list of month pages. Each bound month gets a formatted title and a grid of day
 * cells built from its start instant, with leading placeholder cells so the first day falls under
 * its weekday column. Day data is computed once per month start and cached. The cell TextViews
 * come from a shared pool that onViewRecycled refills, so binding relies on recycling having
 * emptied the grid first. A day is available only inside minDate/maxDate and when the month's
 * range mode allows it, and it shows as selected only when its time equals selectedDate exactly.
 */
package com.dratetia.libraries.clui.date

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pools
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.grid.CLGridView
import com.dratetia.support.clutils.utils.DimensionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.ui.datepicker.DateData
import app.ui.datepicker.DateSelectListener
import app.ui.datepicker.DayClickListener
import app.ui.datepicker.MonthData

internal class DatePickerCalendarAdapter(
    val listener: DateSelectListener
) : RecyclerView.Adapter<DatePickerCalendarAdapter.MonthViewHolder>() {

    class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title: TextView
        val container: CLGridView

        init {
            title = view.findViewById(R.id.clui_date_picker_month_title)
            container = view.findViewById(R.id.clui_date_picker_month_container)
        }
    }

    /**
     * Set while the adapter is attached to a RecyclerView and reset to null on detach.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Compared by exact equality with each day's startTime, so it must carry the same time of day
     * as the days generated from the month start.
     */
    var selectedDate = 0L

    var minDate = 0L

    /**
     * Inclusive upper bound; while it stays 0, every day with a positive time is marked
     * unavailable.
     */
    var maxDate = 0L

    val items = mutableListOf<MonthData>()

    val monthFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    /**
     * Shared scratch calendar that each uncached bind overwrites; its fields are read only right
     * after being set in the same bind.
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * Holds up to 120 spare day cells shared by all month pages; acquire returns null once it is
     * empty, which triggers creating a new cell.
     */
    val viewPool = Pools.SimplePool<TextView>(5 * 24)
    /**
     * Keyed by MonthData.startTime and never evicted, so a month's availability reflects the
     * bounds and ranges in force at its first bind.
     */
    val monthDaysCache = mutableMapOf<Long, List<DateData>>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = monthFormat.format(Date(item.startTime))

        var monthDays = monthDaysCache[item.startTime]
        if (monthDays == null) {
            monthDays = mutableListOf<DateData>()
            calendar.timeInMillis = item.startTime
            // DAY_OF_WEEK runs from 1 for Sunday, so Sunday-first columns need that value minus
            // one blanks: a month starting on Wednesday (4) gets three placeholders.
            val firstDay = calendar[Calendar.DAY_OF_WEEK] - 1
            for (i in 0 until firstDay) {
                monthDays.add(DateData.PLACEHOLDER)
            }
            val month = calendar[Calendar.MONTH]
            // Walks one day at a time from item.startTime until the month field changes, so every
            // day keeps the start's time of day and the calendar ends on the next month's first
            // day.
            while (calendar[Calendar.MONTH] == month) {
                val data = DateData(
                    startTime = calendar.timeInMillis,
                    dateText = calendar[Calendar.DAY_OF_MONTH].toString(),
                    isAvailable = calendar.timeInMillis.let {
                        // Days outside the bounds are unavailable whatever the range mode says.
                        if (it < minDate || it > maxDate) {
                            return@let false
                        }
                        // 1: only dates inside the ranges are available, 2: dates inside the ranges are excluded
                        when (item.timeRangeMode) {
                            1 -> {
                                item.timeRange.any { interval -> interval.accepts(it) }
                            }

                            2 -> {
                                item.timeRange.none { interval -> interval.accepts(it) }
                            }

                            else -> true
                        }
                    },
                    isPlaceholder = false
                )
                monthDays.add(data)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            monthDaysCache[item.startTime] = monthDays
        }

        for (data in monthDays) {
            val context = holder.itemView.context
            // Pooled cells keep their old text, listener and state, so each branch below resets
            // what it depends on.
            var tv = viewPool.acquire()
            if (tv == null) {
                tv = AppCompatTextView(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    setBackgroundResource(R.drawable.clui_selector_data_picker_date_background)
                    gravity = Gravity.CENTER
                    DimensionUtils.dp(10f).let {
                        setPadding(0, it, 0, it)
                    }
                    setTextColor(
                        ContextCompat.getColorStateList(
                            context, R.color.clui_date_picker_date_text_color
                        )
                    )
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.cl_text_size_headline)
                    )
                }
            }

            // Placeholders keep their slot in the grid but stay invisible; their old text and
            // listener are left in place.
            if (data.isPlaceholder) {
                tv.visibility = View.INVISIBLE
                tv.isClickable = false
            } else {
                tv.visibility = View.VISIBLE
                tv.text = data.dateText
                // setOnClickListener also makes the view clickable again, undoing the false set
                // when this cell last served as a placeholder.
                tv.setOnClickListener(DayClickListener(this, data, holder))
                if (data.isAvailable) {
                    tv.isEnabled = true
                    // Unavailable days clear isSelected below, so a pooled cell never carries
                    // its old selected state while disabled.
                    tv.isSelected = (data.startTime == selectedDate)
                } else {
                    // Disabled cells still receive the click listener set above.
                    tv.isEnabled = false
                    tv.isSelected = false
                }
            }

            // Cells are appended after whatever the grid already holds, which is nothing only
            // because onViewRecycled removed the previous month's cells.
            holder.container.addView(tv)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewRecycled(holder: MonthViewHolder) {
        super.onViewRecycled(holder)
        // The androidx iterator's remove detaches the current child, so each TextView leaves the
        // grid as it goes back to the pool; release does not keep it once the pool already holds
        // 120.
        val iter = holder.container.iterator()
        while (iter.hasNext()) {
            val childView = iter.next()
            if (childView is TextView) {
                viewPool.release(childView)
                iter.remove()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.clui_date_picker_calendar_item, parent, false)
        return MonthViewHolder(view)
    }
}
