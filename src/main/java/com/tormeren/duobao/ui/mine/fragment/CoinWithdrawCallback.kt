/*
 * Handles the server reply to a coin withdrawal sent by CoinDrawRequester. It turns that reply
 * into a boolean for the caller's onResult, a toast or dialog, and analytics events tagged with
 * the withdrawal amount. Code 0 counts as success and reloads user data. Code 10035, marked in the
 * inline comment as an unbound phone number, opens the phone binding screen. Any other code shows
 * the server's message, and nothing runs once the activity is destroyed.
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
import com.tormeren.duobao.model.mine.CoinDrawModel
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

class CoinWithdrawCallback(
    private val activity: FragmentActivity,
    private val onResult: ((Boolean) -> Unit)?,
    val coinDrawModel: CoinDrawModel?
) : Callback<DataResponse<Article>> {
    override fun onFailure(call: Call<DataResponse<Article>>, t: Throwable) {
        // Returning when the activity is destroyed keeps toasts and dialogs off a dead screen, and
        // the caller's onResult is then not invoked either.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        onResult?.invoke(false)
        ToastUtils.show(activity, "网络请求失败，请重试")
        AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%${coinDrawModel?.withdrawNumber?.amount}")
    }

    override fun onResponse(call: Call<DataResponse<Article>>, response: Response<DataResponse<Article>>) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        // A missing body gives a null code, which falls into the else branch with a null message
        // for the toast.
        val code = response.body()?.code
        when {
            // 提现成功
            code == 0 -> {
                onResult?.invoke(true)
                AnalyticsHelper.eventCount(activity, "db_cash_click", "金币_提现成功")
                AnalyticsHelper.eventCount(activity, "My_Gold_TX_Success", "我的页金币提现成功_%${coinDrawModel?.withdrawNumber?.amount}")
                RewardDialogs.showWithdrawRewardDialog(
                    2, response.body()?.data?.html, activity
                )
                // Both reloads start only after onResult and the reward dialog, so the caller sees
                // the result before the mine info and the rebuilt user info request are started.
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
                AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%${coinDrawModel?.withdrawNumber?.amount}")
                onResult?.invoke(false)
                AnalyticsHelper.eventCount(activity, "db_phone_click", "手机绑定页的展示_提现页")
                // The failure reaches onResult and analytics before the phone binding screen opens
                // and the server's message is shown.
                UpdateUserPhoneActivity.start(activity)
                ToastUtils.show(activity, response.body()?.msg)
            }
            else -> {
                AnalyticsHelper.eventCount(activity, "My_Gold_TX_Fail", "我的页金币提现失败_%${coinDrawModel?.withdrawNumber?.amount}")
                onResult?.invoke(false)
                ToastUtils.show(activity, response.body()?.msg)
            }
        }
    }
}
