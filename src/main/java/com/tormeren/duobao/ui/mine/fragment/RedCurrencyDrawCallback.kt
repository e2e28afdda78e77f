/*
 * Handles the reply to a red-currency withdrawal for FragmentRedCurrencyDraw. On code 0 it
 * refreshes the user's profile data. Then, if the activity is still alive, it shows a result
 * dialog with the withdrawn amount and passes it a RedCurrencyAdListener, whose close callback
 * reloads the fragment's data and counters. Any other code, or a failed call, shows a toast
 * through the fragment.
 */
package com.tormeren.duobao.ui.mine.fragment

import app.api.ApiService
import app.api.MainApi
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.extra.ad.AdCallback
import com.tormeren.duobao.extra.ad.CommonAdHelper
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import service.ServiceLocator
import app.model.ApiResponse
import app.model.DataResponse
import app.model.PrizeWheelDrawModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedCurrencyDrawCallback(val fragment: FragmentRedCurrencyDraw) : Callback<DataResponse<PrizeWheelDrawModel>> {

    /**
     * 接口请求失败
     *
     * @param call
     * @param t
     */
    override fun onFailure(call: Call<DataResponse<PrizeWheelDrawModel>>, t: Throwable) {
        fragment.showToast(fragment, "网络异常,请稍候再试")
    }

    /**
     * 接口响应结果
     *
     * @param call
     * @param response
     */
    override fun onResponse(call: Call<DataResponse<PrizeWheelDrawModel>>, response: Response<DataResponse<PrizeWheelDrawModel>>) {
        if (response.body()?.code == 0) {

            // Both refreshes start before the activity check, so they run even when the screen is
            // already gone.
            MineInfoLoader.fetchMineInfo()
            RetrofitSetup.setup(
                ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).getUserInfo(), ApiService::class.java)
                    .fetchUserInfo(RiskInfo.getSmdid()))
            fragment.activity?.let { activity ->
                if (ActivityUtils.isActivityDestroyed(activity)) {
                    // This returns from onResponse itself, so no dialog is shown for a destroyed
                    // activity.
                    return
                }

                var amount = response.body()?.data?.amount
                // Show the net amount when both values are present; otherwise keep the raw amount
                runCatching {
                    if (response.body()?.data?.amount != null && response.body()?.data?.save_amount != null) {
                        // For an amount of "50" and a save_amount of "20", the dialog shows "30".
                        // A non-numeric value makes toInt throw, runCatching swallows the error,
                        // and amount keeps its raw value.
                        amount = (response.body()?.data?.amount!!.toInt() - response.body()?.data?.save_amount!!.toInt()).toString()
                    }
                }

                CommonAdHelper.showRedCurrencyResultDialog(activity, activity.supportFragmentManager, amount,
                    RedCurrencyAdListener(fragment))
            }
        } else {
            fragment.showToast(fragment, response.body()?.msg)
        }
    }

    class RedCurrencyAdListener(private val fragment: FragmentRedCurrencyDraw) : AdCallback {
        override fun click() {}

        override fun show() {}

        /**
         * Closing the dialog resets surplusProgress to 0 between the two reloads.
         */
        override fun close() {
            fragment.loadData()
            fragment.surplusProgress = 0
            fragment.loadXfCount()
        }
    }

}
