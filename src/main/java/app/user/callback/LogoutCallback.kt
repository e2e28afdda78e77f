/*
 * Finishes logout after an account deletion. It acts on an HTTP success whose body code is 1. It
 * wipes stored user info and cookies, unbinds push without waiting for the result, and dismisses
 * the activity's progress dialog. It then announces the logout by event bus and local broadcast,
 * closes the activity and opens the login screen. Any other body code shows the server's message,
 * and HTTP errors and network failures both go to onFailure.
 */
package app.user.callback

import service.IgnoreCallback
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import service.ServiceLocator
import event.LoginEvent
import event.LogoutEvent
import app.model.ApiResponse
import app.prefs.UserInfoPrefs
import app.toast.ToastUtils
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.setting.DeleteAccountActivity
import com.dratetia.support.clutils.utils.DeviceUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 注销账号后退出登录的回调
 * */
internal class LogoutCallback(private val activity: DeleteAccountActivity) : Callback<ApiResponse> {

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

                activity.finish()

                EventBus.getDefault().post(LogoutEvent())

                LoginActivity.Launcher.start(activity)

            } else {
                ToastUtils.show(activity, body?.msg)
            }
        } else {
            // A null throwable is passed here, which is why onFailure accepts a nullable one.
            onFailure(call, null)
        }
    }

}
