/*
 * Completes a logout started from the settings screen. It acts on an HTTP success whose body code
 * is 1. It wipes stored user info and cookies, unbinds push without waiting for the result, and
 * dismisses the progress dialog set up by the settings click handler. It then announces the logout
 * by event bus and local broadcast and opens either the review-mode main screen or the normal one,
 * chosen by a feature flag. Other body codes show the server's message, and HTTP errors and
 * network failures both go to onFailure.
 */
package app.user.callback

import service.IgnoreCallback
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import service.ServiceLocator
import event.LoginEvent
import app.model.ApiResponse
import app.prefs.UserInfoPrefs
import app.toast.ToastUtils
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.ui.main.review.ViewMainActivity
import com.tormeren.duobao.ui.setting.SettingActivity
import com.tormeren.duobao.utils.FeatureFlags
import com.dratetia.support.clutils.utils.DeviceUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设置页退出登录的回调
 * */
class SettingLogoutCallback(private val activity: SettingActivity) : Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable?) {
        activity.progressDialog?.dismiss()
        ToastUtils.show(activity, "网络错误，请重试")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.code == 1) {
                UserInfoPrefs.clear(activity)

                DeviceUtils.clearCookies(activity)

                // 解绑推送
                val pushApi = ServiceLocator[PushApi::class.java]
                pushApi.unbindDevice("")
                    .enqueue(IgnoreCallback())
                activity.progressDialog?.dismiss()
                EventBus.getDefault().post(LoginEvent(3))
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("receiver_loginout_success"))
                // Unlike the logout that follows account deletion, this path does not finish the
                // settings activity before opening the main screen.
                if (FeatureFlags.isReviewEnabled(activity)) {
                    ViewMainActivity.start(activity, 0)
                } else {
                    MainActivity.start(activity, 0)
                }
            } else {
                ToastUtils.show(activity, body?.msg)
            }
        } else {
            onFailure(call, null)
        }
    }

}
