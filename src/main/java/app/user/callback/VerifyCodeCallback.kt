package app.user.callback

import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.airbnb.lottie.parser.moshi.a_2
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the send-verification-code result.
 */
class VerifyCodeCallback(private val activity: UpdateUserPhoneActivity) : Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        a_2.C(activity, "网络异常，请稍后再试！")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        val apiResponse = response.body()
        if (apiResponse != null && apiResponse.code == 0) {
            a_2.C(activity, "已发送成功")

            // The send button is disabled before the countdown starts, so no second code can be
            // requested meanwhile.
            activity.getMsgView.isEnabled = false
            activity.startCountdown()
        } else {
            // On failure the button stays enabled and no countdown runs.
            a_2.C(activity, response.body()?.msg)
        }
    }
}
