/*
 * Receives results from a rewarded video. Only a result whose verify flag is true triggers the
 * daily withdrawal check for the model's real_amount. The request carries a JSON string with two
 * risk device ids and the current time in seconds. Its reply goes to a WithdrawCallback bound to
 * the host activity and the same model.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import app.model2.AdRewardResultModel
import service.ServiceLocator
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.utils.WithdrawCallback
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class VerifyFlowCollector(val context: Context, val model: WithdrawEverydayModel) :
    FlowCollector<AdRewardResultModel> {
    override suspend fun emit(value: AdRewardResultModel) {
        if (value.verify) {
            (context as FragmentActivity).run {
                val api = ServiceLocator.get(MainApi::class.java)
                val amount = model.real_amount.toString()
                val data = Gson().toJson(JsonObject().apply {
                    // The time is sent in whole seconds, so 1700000000123 ms becomes "1700000000".
                    val timestamp = (System.currentTimeMillis() / 1000).toString()
                    addProperty("smdid", RiskInfo.getSmdid())
                    addProperty("tddid", TongdunManager.getDeviceId())
                    addProperty("timestamp", timestamp)
                })
                val callback = WithdrawCallback(this, model)
                api.coinWithdrawCheck("1", "wechat", amount, 1, data)
                    .enqueue(callback)
            }
        }
    }
}
