/*
 * Handles the server reply to a user-name change from UpdateUserNameActivity. The caller passes in
 * the progress dialog, and this callback dismisses it once a reply or failure arrives, as long as
 * the activity is still alive. Success refreshes user info, confirms the change and closes the
 * screen. An error code keeps the screen open and shows the server's message.
 */
package app.user.callback

import android.app.ProgressDialog
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.ui.setting.UpdateUserNameActivity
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

class UserNameUpdateCallback(
    private val activity: UpdateUserNameActivity,
    private val dialog: ProgressDialog
) : Callback<ApiResponse> {

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        // When the activity is destroyed, handling stops here, so the dialog is not dismissed and
        // nothing is shown.
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        dialog.dismiss()
        ToastUtils.show(activity, "网络错误，请重试")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        dialog.dismiss()
        val apiResponse = response.body()
        // Success needs a non-null body with code 0.
        if (apiResponse != null && apiResponse.code == 0) {
            MineInfoLoader.fetchMineInfo()

            // 加载用户总详细信息
            val service = ServiceFactory.createService(
                ServiceLocator.get(MainApi::class.java).userInfo,
                ApiService::class.java
            )
            RetrofitSetup.setup(service.fetchUserInfo(RiskInfo.getSmdid()))
            ToastUtils.show(activity, "用户名已修改")
            activity.finish()
        } else {
            ToastUtils.show(activity, response.body()?.msg)
        }
    }
}
