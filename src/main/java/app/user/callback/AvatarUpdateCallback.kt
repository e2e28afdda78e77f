/*
 * Handles the server reply to an avatar change made from UpdateUserInfoActivity. Both outcomes
 * first return early if the activity is destroyed, then dismiss its progress dialog if one exists.
 * On success it refreshes the user's info and confirms the change. Otherwise it shows the error
 * message.
 */
package app.user.callback

import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.setting.UpdateUserInfoActivity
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

class AvatarUpdateCallback(private val activity: UpdateUserInfoActivity) : Callback<ApiResponse> {
    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        activity.progressDialog?.dismiss()
        ToastUtils.show(activity, "网络错误，请重试")
    }

    override fun onResponse(
        call: Call<ApiResponse>,
        response: Response<ApiResponse>
    ) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        activity.progressDialog?.dismiss()
        val apiResponse = response.body()
        // Success requires a parsed body with code 0. A null body goes to the else branch, whose
        // toast then receives a null message.
        if (apiResponse != null && apiResponse.code == 0) {
            MineInfoLoader.fetchMineInfo()

            // 加载用户总详细信息
            val service = ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).userInfo,
                ApiService::class.java
            )
            // The user-info call is built against MainApi's userInfo value and passed to
            // RetrofitSetup.setup. Unlike the other update callbacks, this one leaves the activity
            // open.
            RetrofitSetup.setup(service.fetchUserInfo(RiskInfo.getSmdid()))
            ToastUtils.show(activity, "头像已修改")
        } else {
            ToastUtils.show(activity, response.body()?.msg)
        }
    }
}
