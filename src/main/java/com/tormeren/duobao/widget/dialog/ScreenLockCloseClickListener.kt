/*
 * Handles screen-lock dialog clicks. Types 0 and 1 only dismiss the dialog. Any other type first
 * invokes onCloseLock, if it is set, and then dismisses.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View

class ScreenLockCloseClickListener(private val dialog: ScreenLockCloseDialog, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(this.type){
            0->{
                //关闭
                dialog.dismissAllowingStateLoss()
            }
            1->{
                //关闭
                dialog.dismissAllowingStateLoss()
            }
            else->{
                //点击关闭锁屏
                dialog.onCloseLock?.invoke()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
