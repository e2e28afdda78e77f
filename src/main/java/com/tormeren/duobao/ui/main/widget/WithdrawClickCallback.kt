/*
 * Handles the amount chosen in GetCoinDialog and decides whether a rewarded video must come before
 * the withdrawal check. When the remote flag is off, the check is sent immediately with the same
 * payload VerifyFlowCollector builds. When the flag is on, the video plays, and
 * VerifyFlowCollector sends the check only after a verified result.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import service.ServiceLocator
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.utils.WithdrawCallback
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.tormeren.duobao.widget.dialog.GetCoinDialog
import config.ConfigManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WithdrawClickCallback(private val context: Context) : GetCoinDialog.ResultCallback {

    override fun onResult(model: WithdrawEverydayModel) {
        // The video is required only when the config value is exactly "1". A null, blank or any
        // other value, or a thrown error, all mean the check is sent without a video.
        val showVideo = let {
            try {
                val queryValue = ConfigManager.getInstance().queryValue("cladbandroid", "ad_reward_withdraw_control")
                if (queryValue.isNullOrBlank()) {
                    false
                }else{
                    "1" == queryValue
                }
            }catch (e:Throwable){
                false
            }
        }
        if (!showVideo){
            (context as FragmentActivity).run {
                val api = ServiceLocator.get(MainApi::class.java)
                val amount = model.real_amount.toString()
                val data = Gson().toJson(JsonObject().apply {
                    val timestamp = (System.currentTimeMillis() / 1000).toString()
                    addProperty("smdid", RiskInfo.getSmdid())
                    addProperty("tddid", TongdunManager.getDeviceId())
                    addProperty("timestamp", timestamp)
                })
                val callback = WithdrawCallback(this, model)
                api.coinWithdrawCheck("1", "wechat", amount, 1, data)
                    .enqueue(callback)
            }
        }else{
            // Showing the video and collecting its results both run on the main dispatcher. Each
            // emitted result is passed to VerifyFlowCollector, which reuses this context and
            // model.
            GlobalScope.launch(Dispatchers.Main) {
                AdRewardClient.showRewardVideo(context as FragmentActivity)
                    .collect(VerifyFlowCollector(context, model))
            }
        }
    }
}
