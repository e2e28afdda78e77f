/*
 * Handles confirmation in the two settings dialogs, choosing the action by the type given at
 * construction; the index of the clicked button is ignored. Type 0 shows a progress dialog and
 * hands it to a CacheClearThread. Any other type shows the progress dialog the activity prepared
 * before asking, then sends logout and passes the result to SettingLogoutCallback.
 */
package app.user.callback

import android.app.ProgressDialog
import android.content.DialogInterface
import app.api.PassportApi
import service.ServiceLocator
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.setting.SettingActivity

/**
 * 清除缓存与退出登录确认对话框的点击监听
 * */
internal class SettingDialogClickListener(private val settingActivity: SettingActivity, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(settingActivity, "dp_set_click", "确定清除缓存")
                val pd =
                    ProgressDialog(settingActivity)
                pd.setMessage("正在清空")
                pd.show()
                CacheClearThread(settingActivity, pd).start()
            }
            else -> {
                val settingActivity = settingActivity
                settingActivity.progressDialog?.show()

                ServiceLocator[PassportApi::class.java]
                    .logout()
                    .enqueue(SettingLogoutCallback(settingActivity))
            }
        }
    }

}
