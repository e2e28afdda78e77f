/*
 * Handles the server reply to a cash red-packet withdrawal described by a WithdrawModel. It
 * follows the same code scheme as the coin callback: 0 is success, 10035 opens the phone binding
 * screen, and any other code shows the server's message. The result reaches onResult as a boolean,
 * and analytics events are tagged with the model's withdrawNumber. All handling stops once the
 * activity is destroyed, except for the failure event in onFailure.
 */
package com.tormeren.duobao.ui.mine.fragment

import androidx.fragment.app.FragmentActivity
import app.api.ApiService
import app.api.MainApi
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.mine.WithdrawModel
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.ApiResponse
import app.model.DataResponse
import app.model.Article
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator

class WithdrawCallback(
    private val activity: FragmentActivity,
    private val withdrawModel: WithdrawModel?,
    private val onResult: ((Boolean) -> Unit)?
) : Callback<DataResponse<Article>> {
    override fun onFailure(call: Call<DataResponse<Article>>, t: Throwable) {
        // The failure event is logged before the destroyed check, so it is recorded even when the
        // screen is already gone.
        AnalyticsHelper.eventCount(
            activity,
            "My_Money_TX_Fail",
            "我的页现金红包提现失败_" + withdrawModel?.withdrawNumber
        )
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        onResult?.invoke(false)
        ToastUtils.show(activity, "网络请求失败，请重试")
    }

    override fun onResponse(call: Call<DataResponse<Article>>, response: Response<DataResponse<Article>>) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        // A null body yields a null code and a null message, so it is handled by the else branch.
        val code = response.body()?.code
        when {
            // 提现成功
            code == 0 -> {
                // onResult receives true first. Then the reward dialog shows the returned html,
                // and the mine info and user info are reloaded.
                onResult?.invoke(true)
                AnalyticsHelper.eventCount(
                    activity,
                    "My_Money_TX_Success",
                    "我的页现金红包提现成功_" + withdrawModel?.withdrawNumber
                )
                RewardDialogs.showWithdrawRewardDialog(
                    2, response.body()?.data?.html, activity
                )
                MineInfoLoader.fetchMineInfo()
                RetrofitSetup.setup(
                    ServiceFactory.createService(
                        ServiceLocator.get(MainApi::class.java).getUserInfo(),
                        ApiService::class.java
                    ).fetchUserInfo(RiskInfo.getSmdid())
                )
            }
            // 未绑定手机号
            code == 10035 -> {
                onResult?.invoke(false)
                AnalyticsHelper.eventCount(activity, "db_phone_click", "手机绑定页的展示_提现页")
                AnalyticsHelper.eventCount(
                    activity,
                    "My_Money_TX_Fail",
                    "我的页现金红包提现失败_" + withdrawModel?.withdrawNumber
                )
                UpdateUserPhoneActivity.start(activity)
                ToastUtils.show(activity, response.body()?.msg)
            }
            else -> {
                // This branch only reports false and shows the server's message; it sends no
                // analytics event.
                onResult?.invoke(false)
                ToastUtils.show(activity, response.body()?.msg)
            }
        }
    }
}
