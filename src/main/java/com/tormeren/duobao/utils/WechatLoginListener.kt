/*
 * Receives the outcome of the third-party authorization. A completed bundle's code is sent to
 * loginWithThirdparty, and the reply goes to WechatLoginCallback. A null bundle, a cancel or an
 * error instead dismisses the dialog, shows a toast and logs the same failure event. On those
 * three paths onSuccess is never called.
 */
package com.tormeren.duobao.utils

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import app.api.PassportApi
import service.ServiceLocator
import com.tormeren.duobao.app.AnalyticsHelper
import com.dratetia.clshare.api.ShareListener

class WechatLoginListener(private val activity: Activity,private val dialog: ProgressDialog,private val onSuccess: (isSuccess: Boolean) -> Unit) :
    ShareListener {
        override fun onComplete(bundle: Bundle?) {
            bundle?.let { data ->
                val code = data.get("code")?.toString()
                val userApi = ServiceLocator.create(PassportApi::class.java)
                userApi.loginWithThirdparty(code, "YOUR_APP_ID")
                    .enqueue(WechatLoginCallback(activity,dialog,onSuccess))
            }?:apply {
                if (!activity.isFinishing){
                    if(dialog.isShowing)dialog.dismiss()
                }
                app.toast.ToastUtils.show(activity, "授权失败")
                AnalyticsHelper.logEvent(activity, "New_User_Login_Fail_Page", "进入登录页新用户登录失败")
            }
        }

        /**
         * Here the toast is shown before the dialog is dismissed, the reverse of the other paths.
         */
        override fun onCancel() {
            app.toast.ToastUtils.show(activity, "授权被取消")
            if (!activity.isFinishing){
                if(dialog.isShowing)dialog.dismiss()
            }
            AnalyticsHelper.logEvent(activity, "New_User_Login_Fail_Page", "进入登录页新用户登录失败")
        }

        override fun onError(code: Int, s: String) {
            if (!activity.isFinishing){
                if(dialog.isShowing)dialog.dismiss()
            }
            // The SDK's error code is shown to the user. The s message is not used.
            app.toast.ToastUtils.show(activity, "授权出错,错误码：${code},请重试")
            AnalyticsHelper.logEvent(activity, "New_User_Login_Fail_Page", "进入登录页新用户登录失败")
        }
}
