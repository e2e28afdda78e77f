/*
 * Shows a single toggle for the permanent notification. Its state is seeded from UserInfoPrefs,
 * changes are handled by NotificationSwitchListener, and Launcher.startActivity opens the screen.
 */
package com.tormeren.duobao.ui.setting

import android.content.Context
import android.content.Intent
import android.widget.ToggleButton

import com.tormeren.duobao.ui.BaseActivity
import com.gewi.zcdzt.R

import app.prefs.UserInfoPrefs
import app.user.callback.NotificationSwitchListener

class NotificationSettingsActivity : BaseActivity() {

    companion object Launcher {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, NotificationSettingsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_settings
    }

    lateinit var showPermanentNotificationToggle: ToggleButton

    override fun init() {
        showPermanentNotificationToggle = findViewById(R.id.show_permanent_notification)
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire a change event.
        showPermanentNotificationToggle.isChecked = UserInfoPrefs.isShowPermanentNotification(this)
        showPermanentNotificationToggle.setOnCheckedChangeListener(NotificationSwitchListener(this))
        toolbar.title = "通知设置"
    }

}
