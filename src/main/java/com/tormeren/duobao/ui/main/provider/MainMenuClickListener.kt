/*
 * Routes clicks on main-page menu entries by the kind value fixed at construction. The companion
 * holds one shared instance per kind. These carry no state besides kind, so one instance can be
 * set on any number of views. Each branch uses the clicked view's context to log events or start
 * screens.
 */
package com.tormeren.duobao.ui.main.provider

import android.content.Intent
import android.view.View

import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.setting.UpdateUserInfoActivity

/**
 * 按 kind 处理各入口的点击事件
 */
class MainMenuClickListener(val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            ENTRY_LIST -> {
                // A logged-out user is sent to the login screen, and this tap opens only login,
                // not the list.
                if (!(LoginUtils.isLoggedIn(view.context))){
                    LoginActivity.Launcher.start(view.context)
                }else{
                    ListInfoActivity.Launcher.openReviewMineActivities(
                        view.context
                    )
                }
            }
            ENTRY_RULES -> {//玩法规则
                AnalyticsHelper.logEvent(view.context, "db_page_click", "玩法规则")
                CommonBrowserActivity.openUrl(view.context, "https://link.example/rules")
            }
            ENTRY_SETTINGS -> { //设置

            }
            else -> { //个人信息
                // Kind 3, and any value without a constant, ends here: it logs the event and opens
                // the user-info editor.
                AnalyticsHelper.logEvent(view.context, "My_Set_Click", "设置页里的模块点击_%个人信息")
                view.context.startActivity(Intent(view.context, UpdateUserInfoActivity::class.java))
            }
        }
    }

    companion object {
        private const val ENTRY_LIST = 0
        private const val ENTRY_RULES = 1
        private const val ENTRY_SETTINGS = 2
        private const val ENTRY_USER_INFO = 3

        val listEntry = MainMenuClickListener(ENTRY_LIST)
        val rulesEntry = MainMenuClickListener(ENTRY_RULES)
        val settingsEntry = MainMenuClickListener(ENTRY_SETTINGS)
        val userInfoEntry = MainMenuClickListener(ENTRY_USER_INFO)
    }
}
