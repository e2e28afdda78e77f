/*
 * Click handler that closes the given activity, and every mode value, 0 or otherwise, calls
 * finish().
 */
package com.tormeren.duobao.ui.task

import android.view.View

class FinishClickListener(val activity: TaskActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            else -> activity.finish()
        }
    }
}
