/*
 * Handles the Retrofit result of a login request made while a dialog is showing, and reports the
 * outcome through callback. A failure or a body-less response dismisses the dialog and reports
 * false. Code 0 stores the returned UserInfo, posts user events on EventBus, reports true and then
 * starts follow-up requests for the user's own info and risk data. Other codes report false and
 * show the server message: as an alert for 10098, not at all for 10099 and as a toast otherwise.
 * When the context is invalid, both methods return before touching the dialog or calling callback.
 */
package com.tormeren.duobao.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.MainApi
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import event.NewUserEvent
import event.UserEvent
import event.UserUpdateEvent
import app.model.DataResponse
import org.greenrobot.eventbus.EventBus
import app.prefs.UserInfo
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator
import app.toast.ToastWrapper

class LoginCallback(val context: Context, val dialog: Dialog, val callback: (Boolean) -> Unit) :
    Callback<DataResponse<UserInfo>> {
    override fun onFailure(call: Call<DataResponse<UserInfo>>, t: Throwable) {
        if (ActivityUtils.isContextInvalid(context)) {
            return
        }
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        ToastUtils.show(context, "网络异常，请稍后再试！")
        callback.invoke(false)
    }

    override fun onResponse(
        call: Call<DataResponse<UserInfo>>,
        response: Response<DataResponse<UserInfo>>
    ) {
        if (ActivityUtils.isContextInvalid(context)) return
        // A response with no body, as Retrofit gives for non-2xx statuses, counts as a failed login.
        if (response.body() == null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            callback.invoke(false)
            return
        }
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        val demo = response.body()?.code == 0
        if (demo) {
            ToastUtils.show(context, "登录成功")

            if (RewardDialogTracker.isFirstDay) {
                AnalyticsHelper.onEvent(
                    context,
                    "1Day_Login_Success", "首日登录成功的上报"
                )
            }


            val data = response.body()?.data
            data?.let {
                UserInfoPrefs.saveUserInfo(AppContext.get(), data)

                EventBus.getDefault().post(UserUpdateEvent())
                EventBus.getDefault().post(UserEvent(data.isCoupons))
            }

            //登录成功，并且是首次注册，就保存一下是新用户信息
            //1=新用户 0=老用户
            val newUser = response.body()?.data?.isNewUser
            // isNewUser is a string, and TextUtils.equals tolerates null, so missing data simply
            // means the user is not marked new.
            if (TextUtils.equals("1", newUser)) {
                UserInfoPrefs.setNewUser(context)
            }
            // Posted even when data is null, so subscribers can receive a NewUserEvent carrying
            // null.
            EventBus.getDefault().post(NewUserEvent(response.body()?.data))
            // The caller hears true before the follow-up info and risk requests are started.
            callback.invoke(true)

            //登录成功，统一获取我的信息
            MineInfoLoader.fetchMineInfo()

            //登录成功请求风控接口
            val service = ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
            RetrofitSetup.setup(service.fetchUserInfo(RiskInfo.getSmdid()))
        } else {
            // Reported before any alert or toast is shown.
            callback.invoke(false)
            val code = response.body()?.code
            if (code == 10098) {
                val builder = AlertDialog.Builder(context) //定义一个弹出框对象
                builder.setCancelable(false)
                builder.setTitle("提示") //设置弹出框的标题
                builder.setMessage(response.body()?.msg) //设置弹出框的内容
                builder.setPositiveButton("确认", DismissListener.INSTANCE)
                builder.create().show() //创建同时显示弹出框
            } else if (code != 10099) {
                val t = response.body()?.msg
                if (t != null) {
                    ToastWrapper.create(context, t).toast.show()
                }
            }
        }

    }
}
