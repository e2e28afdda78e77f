/*
 * Sends a coin withdrawal request through MainApi and hands the asynchronous reply to
 * CoinWithdrawCallback, which reports success or failure through onResult. The request carries the
 * model's type, withdrawal option id and extra description, plus a JSON string of risk device
 * identifiers.
 */
package com.tormeren.duobao.ui.mine.fragment

import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import com.tormeren.duobao.model.mine.CoinDrawModel
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import service.ServiceLocator

/**
 * 提交用户提现请求
 * */
object CoinDrawRequester {
    fun requestCoinDraw(
        activity: FragmentActivity,
        model: CoinDrawModel?,
        onResult: ((Boolean) -> Unit)?,
        prompt: String? = null
    ) {
        // A null model sends nothing, so onResult is never invoked.
        model ?: return
        val mainApi = ServiceLocator.get(MainApi::class.java)

        mainApi.coinWithdraw(
            model.type,
            model.withdrawNumber?.id,
            null,
            model.descExtra,
            Gson().toJson(JsonObject().apply {
                addProperty("smdid", RiskInfo.getSmdid())
                addProperty("tddid", TongdunManager.getDeviceId())
                // The timestamp is in whole seconds, for example 12345 ms becomes "12".
                addProperty("timestamp", (System.currentTimeMillis() / 1000).toString())
            })
        ).enqueue(
            CoinWithdrawCallback(
                activity,
                onResult,
                model
            )
        )
    }
}
