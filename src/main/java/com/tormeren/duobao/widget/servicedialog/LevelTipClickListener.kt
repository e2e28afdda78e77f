/*
 * Handles the two buttons of a LevelTipDialog. Mode 0 only dismisses the dialog. Any other mode
 * first opens the fduobao link for main tab index 2 through CommonBrowserActivity and then
 * dismisses.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View
import com.tormeren.duobao.ui.CommonBrowserActivity

class LevelTipClickListener : View.OnClickListener {
    private var dialog: LevelTipDialog
    private var mode:Int = 0
    constructor(dialog:LevelTipDialog, mode:Int) {
        this.mode = mode
        this.dialog = dialog
    }
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                // v must not be null in this mode, because its context is used to open the link.
                CommonBrowserActivity.openUrl(v!!.context, "fduobao://tab_main/open?tabIndex=2")
                dialog.dismissAllowingStateLoss()
            }
        }

    }

}
