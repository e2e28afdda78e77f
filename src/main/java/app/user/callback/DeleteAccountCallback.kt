/*
 * Handles the account-deletion request. A body code of 0 means the deletion succeeded. The
 * callback then shows a non-cancelable progress dialog stored on the activity and sends logout,
 * handing the result to LogoutCallback, which dismisses that dialog. Any other code shows the
 * server's message.
 */
package app.user.callback

import android.app.ProgressDialog
import android.view.View
import app.api.PassportApi
import service.ServiceLocator
import app.model.ApiResponse
import app.toast.ToastUtils
import com.tormeren.duobao.ui.setting.DeleteAccountActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAccountCallback(private val view: View, private val activity: DeleteAccountActivity) : Callback<ApiResponse> {

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        ToastUtils.show(view.context, "网络异常，请稍后再试！")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        val res = response.body()
        if (res != null && res.code == 0) {// 当前账户注销成功
            activity.progressDialog = ProgressDialog(activity, 3)
            activity.progressDialog!!.setMessage("正在退出...")
            activity.progressDialog!!.setCancelable(false)
            activity.progressDialog!!.show()
            // 注销
            val passportApi = ServiceLocator[PassportApi::class.java]
            passportApi.logout()
                    .enqueue(LogoutCallback(activity))

        } else {
            // In Retrofit a non-2xx response has a null body, so it also lands here and the toast
            // gets a null message.
            ToastUtils.show(view.context, res?.msg)
        }
    }

}
