/*
 * Dispatches clicks on the personal-info entries of the main page by the kind fixed at
 * construction. Kinds 0 to 4 match the private constants, and any other value shows an
 * install-optimization dialog. The companion instances are built from raw numbers, so each
 * instance acts on its number, not on its name.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import androidx.fragment.app.FragmentActivity

import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.widget.dialog.InstallOptimezationCententDialog

/**
 * 按 kind 处理各入口的点击事件
 */
class MainPersonInfoClickListener(val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            ENTRY_INVITE -> {//邀请好友
                AnalyticsHelper.logEvent(view.context, "db_page_click", "邀请好友")
                CommonBrowserActivity.openUrl(view.context, "https://link.example/invite")
            }
            ENTRY_RULES -> {
                CommonBrowserActivity.openUrl(view.context, "https://link.example/mine")
            }
            ENTRY_SETTINGS -> {

            }
            ENTRY_WITHDRAW -> {
                // The event is logged before the login check, so taps by logged-out users are
                // counted too. Only logged-in users reach the withdraw screen, which gets
                // "type_coins" as its type.
                AnalyticsHelper.logEvent(view.context, "db_page_click", "首页提现按钮的点击")
                if (!(LoginUtils.isLoggedIn(view.context))){
                    LoginActivity.Launcher.start(view.context)
                }else {
                    WithdrawActivity.start(view.context, "type_coins")
                }
            }
            ENTRY_GAME -> { //玩法规则
                AnalyticsHelper.logEvent(view.context, "db_page_click", "玩法规则")
                CommonBrowserActivity.openUrl(view.context, "https://link.example/rules")
            }
            else -> {
                InstallOptimezationCententDialog().showDialog((view.context as FragmentActivity).supportFragmentManager)
            }
        }
    }

    companion object {
        private const val ENTRY_INVITE = 0
        private const val ENTRY_RULES = 1
        private const val ENTRY_SETTINGS = 2
        private const val ENTRY_WITHDRAW = 3
        private const val ENTRY_GAME = 4

        val inviteEntry = MainPersonInfoClickListener(0)
        val rulesEntry = MainPersonInfoClickListener(1)
        val settingsEntry = MainPersonInfoClickListener(2)
        val withdrawEntry = MainPersonInfoClickListener(3)
        /**
         * Kind 4 is ENTRY_GAME, so this instance logs the rules click and opens the rules page.
         */
        val settingsPageEntry = MainPersonInfoClickListener(4)
        /**
         * Kind 5 has no constant, so it takes the else branch and shows the dialog.
         */
        val helpEntry = MainPersonInfoClickListener(5)
    }
}
