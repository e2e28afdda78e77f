/*
 * Handles the logout response. Logout counts as done only on an HTTP success whose body has code
 * 1. In that case local user data and cookies are cleared, the push binding is dropped, and
 * listeners hear about it through EventBus and a local broadcast. The app then returns to a main
 * screen. A body with another code shows its message, while HTTP errors and network failures both
 * end in onFailure.
 */
package com.tormeren.duobao.ui.main.review

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import app.toast.ToastUtils
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.utils.FeatureFlags
import com.dratetia.support.clutils.utils.DeviceUtils
import event.LoginEvent
import app.model.ApiResponse
import service.IgnoreCallback
import service.ServiceLocator
import org.greenrobot.eventbus.EventBus
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutCallback(val activity: ViewSettingActivity) : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (response.isSuccessful) {
            val resp: ApiResponse? = response.body()
            // A null body or any code other than 1 goes to the else branch, where the toast text
            // is resp's msg, which is null when the body is null.
            if (resp != null && resp.code == 1) {
                // 清理数据
                UserInfoPrefs.clear(activity)
                DeviceUtils.clearCookies(activity)
                // The unbind is enqueued and not awaited, so the steps below run whatever its
                // outcome.
                ServiceLocator.create(PushApi::class.java).unbindDevice("").enqueue(IgnoreCallback())
                activity.progressDialog?.dismiss()
                EventBus.getDefault().post(LoginEvent(3))
                Intent("receiver_loginout_success").also {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(it)
                }
                // The review flag picks which main screen opens; both launches pass 0.
                if (FeatureFlags.isReviewEnabled(activity)) {
                    ViewMainActivity.start(activity, 0)
                } else {
                    MainActivity.launch(activity, 0)
                }

            } else {
                val msg = resp?.msg
                ToastUtils.show(activity, msg)
            }
        } else {
            // An unsuccessful HTTP status is handled like a network failure with a null throwable,
            // which is why onFailure takes a nullable Throwable.
            this.onFailure(call, null)
        }

    }

    override fun onFailure(call: Call<ApiResponse>, throwable: Throwable?) {
        activity.progressDialog?.dismiss()
        ToastUtils.show(activity, "网络错误，请重试")
    }
}
