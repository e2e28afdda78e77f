/*
 * Handles the result of a speed-up network call for a MainSpeedUpView, and does nothing once the
 * view's context is reported destroyed. A response with code 0 builds a NormalRewardModel with one
 * image entry and a congratulation text that includes the seconds value. It passes the model to
 * BaseInfoAdDialog under the "key_model" argument, records an event, shows the dialog and then
 * asks the view to request its status again. Any other code toasts the server message, and a
 * network failure toasts a fixed error text.
 */
package com.tormeren.duobao.ui.main.widget

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import reward.RewardCache
import app.toast.ToastUtils
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the speed-up request: on success shows the reward dialog and refreshes the view.
 */
class MainSpeedUpCallback(private val speedUpView: MainSpeedUpView, private val seconds: String?) :
    Callback<ApiResponse> {

    override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        // Checked first so that no toast is raised for a context that is already gone.
        if (ActivityUtils.isContextDestroyed(speedUpView.getContext())) {
            return
        }
        ToastUtils.show(speedUpView.getContext(), "网络异常")
    }

    override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
        if (ActivityUtils.isContextDestroyed(speedUpView.getContext())) {
            return
        }
        val body = response.body()
        // A null body makes body?.code null, so it is not equal to 0. An empty response therefore
        // goes to the else branch, which toasts a null message.
        if (body?.code == 0) {
            val context = speedUpView.context
            // When the context is not a FragmentActivity, no dialog is built, but the status
            // request below still runs.
            if (context is FragmentActivity) {
                val list = ArrayList<String>()
                list.add("res://com.tormeren.duobao/2131165786")
                val model = NormalRewardModel(
                    list,
                    null,
                    null,
                    "恭喜加速<font color='#FECB5D'>" + seconds + "秒</font>",
                    null,
                    null,
                    null,
                    null,
                    null
                )
                val dialog = BaseInfoAdDialog()
                val bundle = Bundle()
                bundle.putParcelable("key_model", model)
                dialog.arguments = bundle
                // The activity is checked a second time right before showing, because it needs a
                // supportFragmentManager that is still usable.
                if (!ActivityUtils.isActivityDestroyed(context)) {
                    RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_speed_up")
                    dialog.showDialog(context.supportFragmentManager)
                }
            }
            // Runs after every code-0 response, whether or not the dialog was shown.
            speedUpView.requestStatus()
        } else {
            ToastUtils.show(speedUpView.getContext(), body?.msg)
        }
    }
}
