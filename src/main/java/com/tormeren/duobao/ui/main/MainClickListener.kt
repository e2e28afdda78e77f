/*
 * Dispatches clicks for a few main-screen actions, chosen by an integer type fixed at
 * construction. The companion holds one shared instance per type. The reminder opens a web page.
 * The detail and withdraw actions require login and otherwise open their screens. Profile edit
 * opens directly. Any other type passes the click to the optimization dialog's cancel handler.
 */
package com.tormeren.duobao.ui.main

import android.content.Intent
import android.view.View
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.ui.setting.UpdateUserInfoActivity
import com.tormeren.duobao.widget.dialog.InstallOptimezationCententDialog

class MainClickListener(private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                AnalyticsHelper.onEvent(v.context, "db_friend_click", "好友明细提醒好友")
                CommonBrowserActivity.openUrl(v.context, "https://short.example/url/5AcFzkeE")
            }
            // A logged-out user is sent to login instead of the detail screen, and the analytics
            // event is not logged.
            1 -> if (!LoginUtils.isLogin(v.context)) {
                LoginActivity.Launcher.start(v.context)
            } else {
                AnalyticsHelper.onEvent(v.context, "db_page_click", "好友明细")
                v.context.startActivity(Intent(v.context, InviteDetailActivity::class.java))
            }
            2 -> v.context.startActivity(Intent(v.context, UpdateUserInfoActivity::class.java))
            3 -> {
                // The withdraw event is logged before the login check, so clicks by logged-out
                // users are counted too.
                AnalyticsHelper.onEvent(v.context, "db_page_click", "首页提现按钮的点击")
                if (!LoginUtils.isLogin(v.context)) {
                    LoginActivity.Launcher.start(v.context)
                } else {
                    WithdrawActivity.start(v.context, "type_red_currency")
                }
            }
            else -> {
                InstallOptimezationCententDialog.onCancelClick(v)
            }
        }
    }

    /**
     * Shared stateless instances, so one listener object can serve many views.
     */
    companion object {
        val INVITE_REMINDER = MainClickListener(0)
        val INVITE_DETAIL = MainClickListener(1)
        val EDIT_PROFILE = MainClickListener(2)
        val WITHDRAW = MainClickListener(3)
        val OPTIMIZATION_DIALOG = MainClickListener(4)
    }
}
