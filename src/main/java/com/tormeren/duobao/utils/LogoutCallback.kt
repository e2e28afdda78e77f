/*
 * Acts on a request's result only when the server answers with code 10098, 10099 or 10021,
 * treating these as a forced logout. Any other code, a null body or a network failure does
 * nothing.
 */
package com.tormeren.duobao.utils

import service.IgnoreCallback
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.PushApi
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.ui.login.LoginActivity
import com.dratetia.support.clutils.utils.DeviceUtils
import event.LoginEvent
import event.LogoutEvent
import app.model.ApiResponse
import org.greenrobot.eventbus.EventBus
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator

class LogoutCallback : Callback<ApiResponse> {

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val integer = response.body()?.code
        if (integer == 10098 || integer == 10099 || integer == 10021){
            // Local user data and cookies are wiped before the events and broadcast, so listeners
            // that read UserInfoPrefs see the logged-out state.
            UserInfoPrefs.clear(AppContext.get())//清除本地缓存用户信息
            DeviceUtils.clearCookies(AppContext.get())
            AppContext.get()
            // The unbind result is discarded through IgnoreCallback, and the logout continues
            // without waiting for it.
            ServiceLocator.get(PushApi::class.java).unbindDevice("").enqueue(IgnoreCallback())

            EventBus.getDefault().post(LoginEvent(3))

            LocalBroadcastManager.getInstance(AppContext.get())
                .sendBroadcast(Intent("receiver_loginout_success"))

            EventBus.getDefault().post(LogoutEvent())

            // Launched last, after every listener has been notified.
            LoginActivity.Launcher.start(AppContext.get())

        }

    }

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
    }
}
