/*
 * Runs a deferred action on a view. Type 0 posts a GuideHighlight event with the view's screen x,
 * y, width and height. Any other type hides the view with GONE.
 */
package com.tormeren.duobao.ui.main

import android.view.View
import event.GuideHighlight
import org.greenrobot.eventbus.EventBus

class ViewActionRunnable (private val view: View, private val type : Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Filled by getLocationOnScreen as x at index 0 and y at index 1.
                val locations = IntArray(2)
                view.getLocationOnScreen(locations)
                EventBus.getDefault().post(GuideHighlight(3, locations[0], locations[1], view.width, view.height))
            }
            else -> {
                view!!.visibility = View.GONE
            }
        }
    }
}
