/*
 * Handles the reply to the phone-binding request sent by PhoneClickListener. Each callback returns
 * at once if the activity is destroyed. Failures only show a toast, and no progress dialog is
 * involved. A successful bind records two analytics events, refreshes user info and closes the
 * activity.
 */
package app.user.callback

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import app.toast.ToastUtils
import com.dratetia.support.clutils.utils.ActivityUtils
import app.api.ApiService
import app.api.MainApi
import app.model.ApiResponse
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * view is the clicked button. It is used only for the context of the second analytics event.
 */
class PhoneBindCallback(private val activity: UpdateUserPhoneActivity, private val view: View) :
    Callback<ApiResponse> {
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
        // Code 0 in a non-null body counts as success. Anything else shows the server message and
        // leaves the screen open for another attempt.
        if (apiResponse != null && apiResponse.code == 0) {
            AnalyticsHelper.eventCount(activity, "db_phone_click", "手机号绑定成功")
            ToastUtils.show(activity, "绑定成功！")
            AnalyticsHelper.eventCount(view.context, "My_Phone_Bind_Success", "我的页绑定手机成功")

            MineInfoLoader.fetchMineInfo()

            // 加载用户总详细信息
            val service = ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).userInfo,
                ApiService::class.java
            )
            RetrofitSetup.setup(service.fetchUserInfo(RiskInfo.getSmdid()))
            // The activity is finished last, after the refresh requests have been started.
            activity.finish()
        } else {
            ToastUtils.show(activity, response.body()?.msg)
        }

    }
}
