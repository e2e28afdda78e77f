/*
 * Switches a TrafficCheckView between two types on click. Mode 0 selects type 1 and checks
 * todayView, and any other mode selects type 2 and checks monthView. Both views are detached and
 * re-added so that the checked view is added last. The callback then gets the new type, and only
 * after that is currentType stored. Clicking the type that is already selected changes nothing.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View

class TrafficTypeClickListener(
    private val trafficView: TrafficCheckView,
    private val callback: (Int) -> Unit,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (trafficView.currentType != 1) {
                    trafficView.todayView.setChecked(true)
                    trafficView.monthView.setChecked(false)
                    // Both children are detached before being added again, so the order of the
                    // addView calls fixes their order in the container.
                    trafficView.detachViews()
                    trafficView.container.addView(trafficView.monthView)
                    trafficView.container.addView(trafficView.todayView)
                    // Called before currentType is updated, so code in the callback that reads
                    // currentType still sees the previous type.
                    callback(1)
                    trafficView.currentType = 1
                }
            }

            else -> {
                if (trafficView.currentType != 2) {
                    trafficView.todayView.setChecked(false)
                    trafficView.monthView.setChecked(true)
                    trafficView.detachViews()
                    trafficView.container.addView(trafficView.todayView)
                    trafficView.container.addView(trafficView.monthView)
                    callback(2)
                    trafficView.currentType = 2
                }
            }
        }
    }
}
