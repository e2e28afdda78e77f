/*
 * Carries out a daily withdrawal for a WithdrawEverydayModel chosen on FragmentCoinDraw. It reads
 * the ad_reward_withdraw_control config and either sends coinWithdrawCheck at once or first plays
 * a reward video in the fragment's lifecycleScope. Both paths post the same wechat request with
 * the model's real_amount and a fresh risk JSON, and hand the reply to WithdrawRequestCallback.
 */
package com.tormeren.duobao.ui.mine.fragment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.MainApi
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.model.main.WithdrawEverydayModel
import com.tormeren.duobao.utils.WithdrawCheckCallback as WithdrawRequestCallback
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.tormeren.duobao.widget.dialog.GetCoinDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import config.ConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import service.ServiceLocator

/**
 * Uses the activity for requests, video and toasts, and the fragment only for its lifecycleScope.
 */
class WithdrawResultCallback(private val activity: FragmentActivity, private val draw: FragmentCoinDraw) : GetCoinDialog.ResultCallback {
    override fun onResult(model: WithdrawEverydayModel) {
        var isControl = false
        try {
            // Only the exact value "1" turns the video gate on; a blank value, a missing value or
            // a failing lookup leaves it off.
            val returnString = ConfigManager.getInstance().queryValue("cladbandroid", "ad_reward_withdraw_control")
            if (!returnString.isNullOrBlank()) {
                isControl = returnString == "1"
            }
        } catch (error: Throwable) {
        }

        if (!isControl) {
            ServiceLocator.get(MainApi::class.java)
                .coinWithdrawCheck("1", "wechat", model.real_amount.toString(), 1, Gson().toJson(JsonObject().apply {
                    val timestamp = (System.currentTimeMillis() / 1000).toString()
                    this.addProperty("smdid", RiskInfo.getSmdid())
                    this.addProperty("tddid", TongdunManager.getDeviceId())
                    this.addProperty("timestamp", timestamp)
                }))
                .enqueue(WithdrawRequestCallback(activity, model))
        } else {
            // Tied to the fragment's lifecycle, so leaving the screen cancels the pending
            // collection; the timestamp is built only after the video is verified.
            draw.lifecycleScope.launch(Dispatchers.Main) {
                AdRewardClient.showRewardVideo(activity).collect { adsEvent ->
                    if (adsEvent.verify) {
                        ServiceLocator.get(MainApi::class.java)
                            .coinWithdrawCheck("1", "wechat", model.real_amount.toString(), 1, Gson().toJson(JsonObject().apply {
                                val timestamp = (System.currentTimeMillis() / 1000).toString()
                                this.addProperty("smdid", RiskInfo.getSmdid())
                                this.addProperty("tddid", TongdunManager.getDeviceId())
                                this.addProperty("timestamp", timestamp)
                            }))
                            .enqueue(WithdrawRequestCallback(activity, model))
                    } else if (!ActivityUtils.isNetworkOk(activity)) {
                        // An unverified video shows a toast only when the network is down;
                        // otherwise nothing is shown and no request is sent.
                        app.toast.ToastUtils.show(activity, "当前网络状况不佳，请稍后重试")
                    }
                }
            }
        }
    }
}
