/*
 * Handles clicks on the phone screen, with type choosing the action. Type 0 requests an SMS code,
 * type 1 submits the phone and code for binding, and any other value clears the phone field. Each
 * request is sent asynchronously. Its reply goes to VerifyCodeCallback or PhoneBindCallback, which
 * read state back from the same activity.
 */
package app.user.callback

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import app.toast.ToastUtils
import app.api.MainApi
import service.ServiceLocator

class PhoneClickListener(private val activity: UpdateUserPhoneActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // 获取验证码
            0 -> {
                AnalyticsHelper.eventCount(v.context, "db_phone_click", "获取短信验证码的点击")
                // Only blankness is checked here. The number's format is left to the server.
                if (activity.etPhone.text.isNullOrBlank()) {
                    ToastUtils.show(activity, "请填写正确的手机号码！")
                } else {
                    val service = ServiceLocator.get(MainApi::class.java)
                    service.sendCaptcha(activity.etPhone.text.toString()).enqueue(
                        VerifyCodeCallback(activity)
                    )
                }
            }
            // 确认绑定
            1 -> {
                AnalyticsHelper.eventCount(activity, "db_phone_click", "确认绑定按钮的点击")
                // Both fields must be non-blank before the bind request is sent. The same message
                // is shown whichever field is missing.
                if (activity.etPhone.text.isNullOrBlank() || activity.verifyCodeEdit.text.isNullOrBlank()) {
                    ToastUtils.show(activity, "请填写验证码后提交")
                } else {
                    val service = ServiceLocator.get(MainApi::class.java)
                    service.bindPhone(
                        activity.etPhone.text.toString(),
                        activity.verifyCodeEdit.text.toString()
                    ).enqueue(
                        PhoneBindCallback(activity, v)
                    )
                }
            }
            // 清空手机号
            else -> {
                activity.etPhone.text.clear()
            }
        }
    }
}
