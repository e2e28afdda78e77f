/*
 * Handles SignInTipDialog button clicks; every kind ends by dismissing the dialog.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View

class SignInTipClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // A non-zero kind invokes the optional click callback before dismissing; kind 0 dismisses
        // without touching any callback.
        if (this.kind != 0) {
            val signInTipDialog = this.owner
            val closeFun = signInTipDialog.click
            if (closeFun != null) {
                closeFun.invoke()
            }
            signInTipDialog.dismissAllowingStateLoss()
            return
        }
        val signInTipDialog2 = this.owner
        signInTipDialog2.dismissAllowingStateLoss()
    }

    val kind: Int
    val owner: SignInTipDialog

    constructor(signInTipDialog: SignInTipDialog, kind: Int) {
        this.kind = kind
        this.owner = signInTipDialog
    }
}
