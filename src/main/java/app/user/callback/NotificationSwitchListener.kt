/*
 * Each time the switch toggles, saves the permanent-notification state in user prefs and logs an
 * analytics event whose label carries the new state.
 */
package app.user.callback

import android.widget.CompoundButton
import app.prefs.UserInfoPrefs
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.setting.NotificationSettingsActivity

/**
 * 用回调实现通知栏开关
 * */
class NotificationSwitchListener(private val activity: NotificationSettingsActivity) : CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsHelper.logEvent(activity, "dp_set_click", "通知开关状态_$isChecked")
        // 开关状态记录
        UserInfoPrefs.isShowPermanentNotification(activity, isChecked)
    }
}
