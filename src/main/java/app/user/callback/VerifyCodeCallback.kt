/*
 * Handles the reply to an SMS-code request from PhoneClickListener, and does nothing if the
 * activity is destroyed.
 */
package app.user.callback

import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import app.toast.ToastUtils
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyCodeCallback(private val activity: UpdateUserPhoneActivity) : Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        ToastUtils.show(activity, "网络异常，请稍后再试！")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        val apiResponse = response.body()
        if (apiResponse != null && apiResponse.code == 0) {
            ToastUtils.show(activity, "已发送成功")

            // On success, the send button is disabled before the countdown starts. On a failure or
            // an error code it stays enabled, so the user can retry.
            activity.getMsgView.isEnabled = false
            activity.startCountdown()
        } else {
            ToastUtils.show(activity, response.body()?.msg)
        }
    }
}
