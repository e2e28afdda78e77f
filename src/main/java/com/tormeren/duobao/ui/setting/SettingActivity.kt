/*
 * Builds the settings list. The screen logs a show event, shows the app's version name, and gives
 * each row a click listener. Most rows share SettingItemClickListener and are told apart by an
 * index from 0 to 6. The remaining rows use shared listener objects from the main and mine
 * screens.
 */
package com.tormeren.duobao.ui.setting

import android.app.Activity
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView

import app.user.callback.SettingItemClickListener
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.main.fragment.MineOperateClickListener
import com.tormeren.duobao.ui.main.provider.MainMenuClickListener
import com.tormeren.duobao.ui.main.provider.MainPersonInfoClickListener
import com.gewi.zcdzt.R

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    var hiddenTimestamps: LongArray? = null

    var progressDialog: ProgressDialog? = null

    public override fun init() {
        toolbar.title = "设置"
        // The analytics event fires on every init, which means once per screen creation.
        AnalyticsHelper.logEvent(this, "My_Set_Show", "设置页的展示")
        val versionTextView = findViewById<TextView>(R.id.tv_version)
        // Shows, for example, "当前版本：1.2.0", or only the label with nothing after it when the
        // version lookup fails.
        versionTextView.text = String.format("当前版本：%s", getVersionName(this))

        val aboutLayout = findViewById<View>(R.id.layout_about)
        aboutLayout.setOnClickListener(MineOperateClickListener.SETTINGS)

        val mineLayout = findViewById<View>(R.id.layout_mine)
        mineLayout.setOnClickListener(MainMenuClickListener.userInfoEntry)

        val cacheLayout = findViewById<View>(R.id.ll_cache)
        // The second argument picks the row's action inside SettingItemClickListener: 0 cache, 1
        // safe, 2 version, 3 feedback, 4 logout, 5 notifications, 6 debug config. This follows the
        // order of the rows below.
        cacheLayout.setOnClickListener(SettingItemClickListener(this, 0))

        val safeLayout = findViewById<View>(R.id.ll_safe)
        safeLayout.setOnClickListener(SettingItemClickListener(this, 1))

        val versionLayout = findViewById<View>(R.id.ll_version)
        versionLayout.setOnClickListener(SettingItemClickListener(this, 2))

        val ruleLayout = findViewById<View>(R.id.rule_mine)
        ruleLayout.setOnClickListener(MainPersonInfoClickListener.settingsPageEntry)

        val feedbackLayout = findViewById<View>(R.id.feedback_layout)
        feedbackLayout.setOnClickListener(SettingItemClickListener(this, 3))

        val loginOutLayout = findViewById<View>(R.id.login_out)
        loginOutLayout.setOnClickListener(SettingItemClickListener(this, 4))

        val notificationLayout = findViewById<View>(R.id.notification_layout)
        notificationLayout.setOnClickListener(SettingItemClickListener(this, 5))

        val debugConfig = findViewById<TextView>(R.id.debug_config)
        debugConfig.setOnClickListener(SettingItemClickListener(this, 6))

    }

    companion object {
        /**
         * Reads this app's own package info with no flags. A NameNotFoundException is turned into
         * an empty string, so callers get a string in that case instead of an exception.
         */
        private fun getVersionName(activity: Activity): String {
            return try {
                val pkg = activity.packageManager.getPackageInfo(activity.application.packageName, 0)
                pkg.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
    }
}
