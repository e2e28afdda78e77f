/*
 * Provides a two-option filter bar with today as type 1 and month as type 2. selectType applies
 * checked state and stacking order from currentType, reports that type to the listener, and
 * installs click listeners that report later taps. setCurrentType drives a selection by simulating
 * a click.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import com.gewi.zcdzt.R

/**
 *
 * 流量页面的滤选条
 */
class TrafficCheckView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    internal val container: FrameLayout
    internal val todayView: CheckedTextView
    internal val monthView: CheckedTextView
    /**
     * Other values make selectType skip the checked-state and ordering step and only install the
     * click listeners.
     */
    internal var currentType = 1

    init {
        // With attachToRoot true, inflate returns the root, so container is this view itself.
        container = LayoutInflater.from(context).inflate(
            R.layout.widget_traffic_check,
            this,
            true
        ) as FrameLayout
        todayView = findViewById(R.id.today)
        monthView = findViewById(R.id.month)
    }

    fun selectType(listener: (type: Int) -> Unit) {
        when (currentType) {
            1 -> {
                todayView.isChecked = true
                monthView.isChecked = false
                detachViews()

                // The selected view is added last, so FrameLayout draws it on top of the other
                // one.
                container.addView(monthView)
                container.addView(todayView)

                listener(1)
                currentType = 1
            }
            2 -> {
                todayView.isChecked = false
                monthView.isChecked = true
                detachViews()

                container.addView(todayView)
                container.addView(monthView)

                listener(2)
                currentType = 2
            }
        }

        // Taps report the type and store it, but checked state and order change only when
        // selectType runs again.
        todayView.setOnClickListener {
            listener(1)
            currentType = 1
        }
        monthView.setOnClickListener {
            listener(2)
            currentType = 2
        }
    }

    /**
     * performClick reaches the listener only after selectType has installed it. Before that, only
     * currentType changes, and the next selectType applies it.
     */
    fun setCurrentType(type: Int) {
        currentType = type
        when (type) {
            1 -> {
                todayView.performClick()
            }
            2 -> {
                monthView.performClick()
            }
        }
    }

    /**
     * Both views must be removed from their current parent before they are re-added, because
     * addView throws IllegalStateException for a child that already has a parent.
     */
    internal fun detachViews() {
        (todayView.parent as? ViewGroup)?.removeAllViews()
        (monthView.parent as? ViewGroup)?.removeAllViews()
        container.removeAllViews()

    }

}
