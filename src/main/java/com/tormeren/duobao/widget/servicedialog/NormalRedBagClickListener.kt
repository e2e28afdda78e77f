/*
 * Dispatches NormalRedBagDialog clicks by kind, running one of the dialog's optional callbacks
 * and, on close clicks, dismissing it.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View

class NormalRedBagClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val kind = this.kind
        // kind 0 only invokes the click callback and leaves the dialog showing; kind 1 and every
        // other value both invoke close when set, then dismiss the dialog.
        if (kind == 0) {
            val normalRedBagDialog = this.owner
            val closeFun = normalRedBagDialog.click
            if (closeFun != null) {
                closeFun.invoke()
            }
        } else if (kind != 1) {
            val normalRedBagDialog2 = this.owner
            val closeFun2 = normalRedBagDialog2.close
            if (closeFun2 != null) {
                closeFun2.invoke()
            }
            normalRedBagDialog2.dismissAllowingStateLoss()
        } else {
            val normalRedBagDialog3 = this.owner
            val closeFun3 = normalRedBagDialog3.close
            if (closeFun3 != null) {
                closeFun3.invoke()
            }
            normalRedBagDialog3.dismissAllowingStateLoss()
        }
    }
    val kind: Int
    val owner: NormalRedBagDialog

    constructor(normalRedBagDialog: NormalRedBagDialog, kind: Int) {
        this.kind = kind
        this.owner = normalRedBagDialog
    }
}
