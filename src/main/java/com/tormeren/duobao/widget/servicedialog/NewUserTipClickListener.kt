/*
 * Handles both buttons of a NewUserTipDialog: each click records an analytics event and dismisses
 * the dialog, and the login button also opens the login screen.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.ui.login.LoginActivity

class NewUserTipClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // kind 0 takes the close path; any other value is treated as the login button, which
        // starts LoginActivity before the dialog is dismissed.
        if (this.kind != 0) {
            val newUserTipDialog = this.owner
            AnalyticsHelper.track(
                AppContext.getContext(),
                "New_User_POP_Login_Click",
                "新用户登录弹窗登录按钮的点击"
            )
            LoginActivity.Launcher.start(view.getContext())
            newUserTipDialog.dismissAllowingStateLoss()
            return
        }
        val newUserTipDialog2 = this.owner
        AnalyticsHelper.track(
            AppContext.getContext(),
            "New_User_POP_Close_Click",
            "新用户登录弹窗关闭按钮的点击"
        )
        newUserTipDialog2.dismissAllowingStateLoss()
    }

    val kind: Int
    val owner: NewUserTipDialog

    constructor(newUserTipDialog: NewUserTipDialog, kind: Int) {
        this.kind = kind
        this.owner = newUserTipDialog
    }
}
