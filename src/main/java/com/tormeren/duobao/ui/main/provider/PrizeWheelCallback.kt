/*
 * Handles the reply to a prize wheel draw request made by MainMobileHeadProvider. A failed call, a
 * missing body or a non-zero code ends in a toast. A success refreshes the mine info and the user
 * info. Then, if the fragment's activity is still alive, it shows the reward result dialog.
 * Closing that dialog resets the provider's progress and fetches the remaining draw count again.
 */
package com.tormeren.duobao.ui.main.provider

import app.api.ApiService
import app.api.MainApi
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.extra.ad.AdCallback
import com.tormeren.duobao.extra.ad.CommonAdHelper
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.DataResponse
import app.model.PrizeWheelDrawModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator

class PrizeWheelCallback(private val provider: MainMobileHeadProvider) : Callback<DataResponse<PrizeWheelDrawModel>> {

    override fun onFailure(call: Call<DataResponse<PrizeWheelDrawModel>>, throwable: Throwable) {
        provider.showToast("网络异常,请稍候再试")
    }

    override fun onResponse(call: Call<DataResponse<PrizeWheelDrawModel>>, response: Response<DataResponse<PrizeWheelDrawModel>>) {
        val body = response.body()
        if (body == null || body.code != 0) {
            // When there is no body, the toast text is null.
            provider.showToast(if (body != null) body.msg else null)
            return
        }
        // Reads the context, which is null once the fragment is no longer attached.
        provider.fragment.context
        MineInfoLoader.fetchMineInfo()
        RetrofitSetup.setup(
            ServiceFactory.createService(ServiceLocator.get(MainApi::class.java).userInfo, ApiService::class.java)
                .fetchUserInfo(RiskInfo.getSmdid())
        )
        val activity = provider.fragment.activity
        // The refreshes above run even when the activity is gone; only the dialog needs a live
        // activity.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return
        }

        // the full amount is shown unless both amounts parse, then the difference is shown
        var amount: String? = response.body()?.data?.amount
        // For example, amount "100" with save_amount "30" shows "70". If either value fails toInt,
        // runCatching swallows the error and the full "100" is kept.
        runCatching {
            val amountStr = response.body()?.data?.amount
            if (amountStr != null && response.body()?.data?.save_amount != null) {
                val total = response.body()?.data?.amount!!.toInt()
                val saved = response.body()?.data?.save_amount!!.toInt()
                amount = (total - saved).toString()
            }
        }

        CommonAdHelper.showRedCurrencyResultDialog(
            activity,
            activity.getSupportFragmentManager(),
            amount,
            object : AdCallback {
                override fun close() {
                    // Progress goes back to 0 before the remaining count is requested again.
                    provider.redCurrencyProgress = 0
                    provider.fetchRemainTimes()
                }

                override fun click() {}

                override fun show() {}
            }
        )
    }
}
