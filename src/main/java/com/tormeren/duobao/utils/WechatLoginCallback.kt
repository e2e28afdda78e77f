/*
 * Handles the server reply to a third-party login code. On code 1 it runs an install-trace lookup,
 * then logs the user in with device identifiers and hands the dialog and onSuccess on to
 * LoginCallback. On network failure, any other code or an empty body, it dismisses the progress
 * dialog and reports false through onSuccess.
 */
package com.tormeren.duobao.utils

import android.app.Activity
import android.app.ProgressDialog
import app.api.ApiService
import app.model.ApiResponse
import service.ServiceLocator
import cn.net.shoot.sharetracesdk.ShareTrace
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.dratetia.support.clutils.utils.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WechatLoginCallback(private val activity: Activity,private val dialog: ProgressDialog,private val onSuccess: (isSuccess: Boolean) -> Unit): Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        // Once the activity is destroyed, nothing runs, not even onSuccess, so the caller gets no
        // result.
        if (ActivityUtils.isDestroyed(activity)) return
        if (!activity.isFinishing) {
            if (dialog.isShowing) dialog.dismiss()
        }
        app.toast.ToastUtils.show(activity, "网络异常，请稍后再试！")
        AnalyticsHelper.logEvent(activity, "New_User_Login_Fail_Page", "进入登录页新用户登录失败")
        onSuccess(false)
    }

    override fun onResponse(
        call: Call<ApiResponse>,
        response: Response<ApiResponse>
    ) {
        // Same guard as onFailure: a destroyed activity ends handling with no callback.
        if (ActivityUtils.isDestroyed(activity)) return
        val it = response.body()
        // A null body is treated as a failed login.
        if (null != it) {
            if (it.code == 1) {
                // This lambda takes the string from the trace listener chain and enqueues the user
                // login with it. The login reply goes to LoginCallback, which now owns dismissing
                // the dialog.
                val runnable = {
                        openId:String->
                            val userApi =
                                ServiceLocator.create(ApiService::class.java)
                            userApi.loginUser(
                                openId!!,
                                AppContext.getApp().packageName,
                                RiskInfo.getSmdid(),
                                TongdunManager
                                    .getDeviceId()
                            ).enqueue(LoginCallback(activity,dialog,onSuccess))
                        Unit
                    }
                    runCatching {
                        // If starting the trace throws, the lambda is called directly with an
                        // empty string, so the login still goes ahead.
                        ShareTrace.getInstallTrace(InstallTraceListener(OpenInstallStarCallback(runnable,InstanceHolder.instance)))
                    }.onFailure {
                        runnable("")
                    }
            }else{
                // Unlike a null body, this path also shows the server's msg. The dialog is left
                // showing if the activity is finishing.
                onSuccess(false)
                if (!activity.isFinishing) {
                    if (dialog.isShowing) dialog.dismiss()
                }
                app.toast.ToastUtils.show(activity, response.body()?.msg)
            }
        } else {
            if (!activity.isFinishing) {
                if (dialog.isShowing) dialog.dismiss()
            }
            onSuccess(false)
        }
    }
}
