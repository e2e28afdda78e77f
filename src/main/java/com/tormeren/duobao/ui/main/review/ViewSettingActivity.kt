/*
 * Builds the settings screen. It sets the title, shows the app's version name, and attaches a
 * click listener to each row. The cache, version and logout rows share ViewSettingClickListener
 * and are told apart by index 0, 1 or 2. The other rows reuse listeners from the main and mine
 * screens.
 */
package com.tormeren.duobao.ui.main.review

import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.main.fragment.MineOperateClickListener
import com.tormeren.duobao.ui.main.provider.MainMenuClickListener
import com.tormeren.duobao.ui.main.provider.MainPersonInfoClickListener
import com.gewi.zcdzt.R

class ViewSettingActivity : BaseActivity() {

    var progressDialog: ProgressDialog? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_setting_view
    }

    override fun init() {
        toolbar.setTitle("设置")

        // If the package lookup throws NameNotFoundException, the label is shown with an empty
        // version.
        findViewById<TextView>(R.id.tv_version).text = String.format("当前版本：%s", try {
            packageManager.getPackageInfo(
                application.packageName,
                0
            ).versionName
        } catch (e1: PackageManager.NameNotFoundException) {
            ""
        })

        findViewById<View>(R.id.layout_about).setOnClickListener(MineOperateClickListener.HELP_PAGE)
        findViewById<View>(R.id.layout_mine).setOnClickListener(MainMenuClickListener.settingsEntry)

        // DEFAULT_INDEX is 0, so the cache row gets the first of the three indices.
        findViewById<View>(R.id.ll_cache).setOnClickListener(ViewSettingClickListener(this, DEFAULT_INDEX))
        findViewById<View>(R.id.ll_safe).setOnClickListener(MainPersonInfoClickListener.settingsEntry)
        findViewById<View>(R.id.ll_version).setOnClickListener(ViewSettingClickListener(this, 1))
        findViewById<View>(R.id.login_out).setOnClickListener(ViewSettingClickListener(this, 2))
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
