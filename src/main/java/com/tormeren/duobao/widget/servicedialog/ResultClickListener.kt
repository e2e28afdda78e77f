/*
 * Handles the close and accept buttons of a BaseInfoAdDialog that shows a NormalRewardModel. Mode
 * 0 runs the close callback, dismisses the dialog and records the EndClose_Video_Success event
 * with the label SPLQ. Any other mode runs the click callback and then dismisses.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.model.jsbridge.NormalRewardModel

class ResultClickListener : View.OnClickListener {
    private var dialog: BaseInfoAdDialog
    private var reward: NormalRewardModel
    private var mode = 0
    constructor(dialog:BaseInfoAdDialog, reward:NormalRewardModel, mode:Int) {
        this.mode = mode
        this.dialog = dialog
        this.reward = reward
    }
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                dialog.close?.invoke()
                this.reward.resultPage
                dialog.dismissAllowingStateLoss()
                // The event is sent after the dismissal, using the application context rather than
                // the dialog's.
                AnalyticsHelper.eventCount(AppContext.getContext(), "EndClose_Video_Success", "SPLQ")
            }
            else -> {
                dialog.click?.invoke()
                dialog.dismissAllowingStateLoss()
                "收下" == this.reward.closeText
            }
        }

    }

}
