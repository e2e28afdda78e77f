/*
 * Click handler for the account-safety screen. Type 0 logs an event and opens account deletion;
 * any other type logs an appeal event and opens the feedback form.
 */
package app.user.callback

import android.content.Intent
import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.setting.DeleteAccountActivity
import com.tormeren.duobao.ui.setting.SafeUserInfoActivity
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierRegistry

/**
 * 用回调实现注销
 * */
internal class SafeUserInfoClickListener(private val activity: SafeUserInfoActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                AnalyticsHelper.logEvent(activity, "dp_set_click", "账号注销")

                val intent = Intent(v.context, DeleteAccountActivity::class.java)
                v.context.startActivity(intent)
            }
            else -> {
                AnalyticsHelper.logEvent(activity, "dp_set_click", "账号申诉")

                // If no feedback client is registered, the call is skipped and the click does
                // nothing beyond logging.
                CourierRegistry.instance.getClient(ClfeedbackCourierClient::class.java)
                    ?.enterFillFeedbackActivity(activity, null, null, null)
            }
        }
    }

}
