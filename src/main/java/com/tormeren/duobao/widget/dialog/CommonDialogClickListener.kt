/*
 * Routes a dialog button click by type: 0 invokes the positive callback, and any other value
 * invokes the negative one. Both paths dismiss the dialog first and skip a null callback.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View

class CommonDialogClickListener(private val dialog: CommonDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(this.type){
            DEFAULT_INT->{
                dialog.dismissAllowingStateLoss()
                dialog.positiveListener?.invoke()
            }
            else->{
                dialog.dismissAllowingStateLoss()
                dialog.negativeListener?.invoke()
            }
        }
    }

    companion object {
        private const val DEFAULT_INT = 0
    }
}
