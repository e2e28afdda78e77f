/*
 * Handles the response to a coin withdrawal request sent from WithdrawFillNameActivity. Unless the
 * activity is destroyed, every outcome first makes the submit view clickable again, since the
 * sender disabled it. Code 0 records success events and shows a dialog with the returned title and
 * content whose confirm button finishes the activity. It then reloads the user's info and sends a
 * user-info call carrying the device id. Code 10035 opens the phone-binding screen, and any other
 * code toasts the server message. Both of those record a failure event. The amount in event labels
 * becomes "null" when model or withdrawNumber is null.
 */
package com.tormeren.duobao.ui.mine

import android.app.AlertDialog
import android.content.DialogInterface
import app.api.ApiService
import app.api.MainApi
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.mine.CoinDrawModel
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.DataResponse
import app.model.Article
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CoinDrawRequestCallback(
    private val activity: WithdrawFillNameActivity,
    private val model: CoinDrawModel?
) : Callback<DataResponse<Article>> {

    /**
     * Finishes the activity whatever button index it receives, and is attached only to the
     * positive button of the success dialog.
     */
    internal class FinishOnDialogClickListener(private val activity: WithdrawFillNameActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            activity.finish()
        }
    }

    override fun onFailure(call: Call<DataResponse<Article>>, t: Throwable) {
        // Returns before touching views or showing a toast on an activity that is already
        // destroyed.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        // Re-enabled here so the user can retry after the failure toast.
        activity.submitView.setClickable(true)
        ToastUtils.show(activity, "网络请求失败，请重试")
        AnalyticsHelper.onEvent(
            activity,
            "My_Gold_TX_Fail",
            "我的页金币提现失败_%" + model?.withdrawNumber?.amount
        )
    }

    override fun onResponse(
        call: Call<DataResponse<Article>>,
        response: Response<DataResponse<Article>>
    ) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        activity.submitView.setClickable(true)
        // A null body fails both code checks and falls to the last branch, where the toast message
        // is also null.
        if (response.body()?.code == 0) {
            AnalyticsHelper.onEvent(activity, "db_cash_click", "流量币_提现成功")
            AnalyticsHelper.onEvent(
                activity,
                "My_Gold_TX_Success",
                "我的页金币提现成功_%" + model?.withdrawNumber?.amount
            )
            val builder = AlertDialog.Builder(activity)
            // A dialog that cannot be cancelled leaves confirm as the only way out, and confirm
            // finishes the activity.
            builder.setCancelable(false)
            val data = response.body()?.data
            builder.setTitle(data?.title)
            builder.setMessage(data?.content)
            builder.setPositiveButton("确认", FinishOnDialogClickListener(activity))
            builder.create().show()
            // Refresh the user's info and report the device id
            MineInfoLoader.fetchMineInfo()
            // Builds the fetchUserInfo call from the user-info value in MainApi and the risk
            // device id, then passes the call to RetrofitSetup.setup.
            RetrofitSetup.setup(
                ServiceFactory.createService(
                    ServiceLocator.get(MainApi::class.java).getUserInfo(),
                    ApiService::class.java
                ).fetchUserInfo(RiskInfo.getSmdid())
            )
        } else if (response.body()?.code == 10035) {
            // Code 10035 counts as a failed withdrawal, but instead of only toasting it also sends
            // the user to bind a phone number.
            AnalyticsHelper.onEvent(
                activity,
                "My_Gold_TX_Fail",
                "我的页金币提现失败_%" + model?.withdrawNumber?.amount
            )
            AnalyticsHelper.onEvent(activity, "db_phone_click", "手机绑定页的展示_提现页")
            // The phone screen is started and the server message is still toasted, so the user
            // sees both.
            UpdateUserPhoneActivity.start(activity)
            ToastUtils.show(activity, response.body()?.msg)
        } else {
            AnalyticsHelper.onEvent(
                activity,
                "My_Gold_TX_Fail",
                "我的页金币提现失败_%" + model?.withdrawNumber?.amount
            )
            ToastUtils.show(activity, response.body()?.msg)
        }
    }
}
