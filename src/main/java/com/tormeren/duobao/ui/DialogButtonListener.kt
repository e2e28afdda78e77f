/*
 * Dialog button handler for the start page. A type of 0 finishes the activity and reports the exit
 * to analytics, while any other type calls initStartPage on the activity to try again.
 */
package com.tormeren.duobao.ui

import android.content.DialogInterface
import cn.branonex.analytics.AnalyticsAgent

class DialogButtonListener : DialogInterface.OnClickListener {

    private val activity: StartPageActivity
    private val type: Int // 0: exit, otherwise retry

    constructor(activity: StartPageActivity, type: Int) {
        this.type = type
        this.activity = activity
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                // Exit Action
                activity.finish()
                AnalyticsAgent.onExit(activity)
            }
            else -> {
                // Retry Action
                activity.initStartPage()
            }
        }
    }
}
