/*
 * Closes a BaseInfoAdDialog on click by running its optional close callback and then dismissing
 * it, allowing state loss. Both mode branches do the same thing, so the mode passed in does not
 * change what happens.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View

class DismissClickListener : View.OnClickListener {
    private var dialog: BaseInfoAdDialog
    private var mode = 0
    constructor(dialog:BaseInfoAdDialog, mode:Int) {
        this.mode = mode
        this.dialog = dialog
    }
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                dialog.close?.invoke()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                dialog.close?.invoke()
                dialog.dismissAllowingStateLoss()
            }
        }

    }

}
