/*
 * Receives reward-video results for WithdrawFillNameActivity and turns a verified result into a
 * coin withdrawal request. It reads the activity's drawModel and the typed name from etView. The
 * request also carries a JSON string with two device ids and the current time in seconds.
 * CoinDrawRequestCallback handles the response.
 */
package com.tormeren.duobao.ui.mine

import app.api.MainApi
import com.tormeren.duobao.model.mine.CoinDrawModel
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import service.ServiceLocator
import app.model2.AdRewardResultModel

internal class CoinDrawVerifyCollector(private val activity: WithdrawFillNameActivity) :
    FlowCollector<AdRewardResultModel> {
    override suspend fun emit(value: AdRewardResultModel) {
        // An unverified result sends nothing and makes the button usable again.
        if (!value.verify) {
            activity.submitView.isClickable = true
            return
        }

        // The activity creates this collector only after checking that drawModel is a
        // CoinDrawModel. This hard cast throws if that ever changes.
        val model = activity.drawModel as CoinDrawModel
        val service = ServiceLocator.get(MainApi::class.java)
        val type = model.type
        val withdrawNumber = model.withdrawNumber
        val id = withdrawNumber?.id
        // The type and id arrive as null when withdrawNumber is null. The name is sent exactly as
        // typed, without trimming.
        service.coinWithdraw(
            type,
            id,
            activity.etView.text.toString(),
            model.descExtra,
            Gson().toJson(JsonObject().apply {
                addProperty("smdid", RiskInfo.getSmdid())
                addProperty("tddid", TongdunManager.getDeviceId())
                // Milliseconds are divided with integer division, so 12345678 becomes the string
                // "12345".
                addProperty("timestamp", "${System.currentTimeMillis() / 1000}")
            }),
        ).enqueue(
            CoinDrawRequestCallback(
                activity,
                (model as? CoinDrawModel)
            )
        )
    }
}
