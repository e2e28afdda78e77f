/*
 * Starts reward flows on the RewardManager held by a RewardHelper, and loads the home
 * floating-icon settings. Both reward entry points do nothing once the manager's activity is
 * destroyed, and they open the login screen instead of rewarding when no user is logged in. For a
 * logged-in user they write the reward type and parameters onto the manager before handing off, so
 * the manager reads them from its own state. The request type then picks the path: a dialog, a
 * reward video, or the view model's dispatchAction.
 */
package com.tormeren.duobao.ui.main

import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.extra.ad.CommonAdHelper
import com.tormeren.duobao.model.main.RewardModel
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.rewardHelper.RewardAdCallback
import com.tormeren.duobao.ui.main.rewardHelper.RewardHelper
import com.dratetia.support.clutils.utils.ActivityUtils
import com.tormeren.duobao.utils.LoginUtils
import app.api.MainApi
import app.coin.HomeSuspensionModel
import app.model.DataResponse
import app.model.RewardDetailInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator

class RewardDispatcher(val activity: androidx.fragment.app.FragmentActivity) {

    /**
     * Built once per dispatcher; both reward methods read its rewardManager.
     */
    val rewardHelper = RewardHelper(activity)

    /**
     * Wraps the five values in one RewardDetailInfo and always runs it as reward type 7 with no
     * parameter.
     */
    fun submitReward(seatId: String?, usedCode: String?, trendId: String?, rewardModel: RewardModel?, planId: String?) {
        val detailInfo = RewardDetailInfo(
            seatId, usedCode, trendId, rewardModel, planId
        )
        val rewardManager = rewardHelper.rewardManager
        if (!ActivityUtils.isDestroyed(rewardManager.activity)) {
            // A logged-out user only gets the login screen; the reward is not queued for later.
            if (!LoginUtils.isLoggedIn(rewardManager.activity)) {
                LoginActivity.Launcher.start(rewardManager.activity)
            } else {
                rewardManager.rewardType = 7
                rewardManager.rewardParam = null
                rewardManager.handleRewardData(detailInfo)
            }
        }
    }

    /**
     * Fetches the floating icon settings of the home page (Index/index_new); the callback gets
     * null when the request fails.
     */
    fun loadFloatIconConf(callback: (HomeSuspensionModel?) -> Unit) {
        ServiceLocator.get(MainApi::class.java).getIndexNew()
            .enqueue(object : Callback<DataResponse<HomeSuspensionModel>> {
                override fun onResponse(
                    call: Call<DataResponse<HomeSuspensionModel>>,
                    response: Response<DataResponse<HomeSuspensionModel>>
                ) {
                    // A response without a body, such as an HTTP error, also reaches the callback
                    // as null.
                    callback(response.body()?.data)
                }

                override fun onFailure(call: Call<DataResponse<HomeSuspensionModel>>, t: Throwable) {
                    callback(null)
                }
            })
    }

    /**
     * 触发奖励，将任务交给 RewardManager
     */
    fun dispatchReward(requestType: Int, rewardParam: String? = null, message: String? = null) {
        val rewardManager = rewardHelper.rewardManager
        if (ActivityUtils.isDestroyed(rewardManager.activity)) {
            return
        }
        // Type 3 is logged to analytics before the login check, so the event fires for logged-out
        // users too.
        if (requestType == 3) {
            AnalyticsHelper.onEvent(rewardManager.activity, "db_page_click",
                "\u5206\u7ea2\u6b21\u6570\u70b9\u51fb")
        }
        if (!LoginUtils.isLoggedIn(rewardManager.activity)) {
            LoginActivity.Launcher.start(rewardManager.activity)
            // Returning here leaves every manager field as it was.
            return
        } else {
            rewardManager.rewardType = requestType
            rewardManager.rewardParam = rewardParam
            // Cleared before each dispatch so the new request starts unhandled.
            rewardManager.handled = false
            rewardManager.message = message ?: ""
            if (requestType == 17) {
                val managerActivity = rewardManager.activity
                val supportFragmentManager = managerActivity.supportFragmentManager
                // The dialog is kept on the manager. The reward follows through RewardAdCallback,
                // not here.
                rewardManager.rewardDialog = CommonAdHelper.showRedBagNormalDialog(
                    managerActivity, supportFragmentManager,
                    RewardAdCallback(rewardManager)
                )
            } else if (18 == requestType) {
                // Type 18 skips the view model and starts the video on the manager.
                rewardManager.playRewardVideo()
            } else {
                val viewModel = rewardManager.gainRewardViewModel
                // If the manager has no view model, the request is dropped after its fields have
                // been set.
                if (viewModel != null) {
                    viewModel.dispatchAction(requestType, rewardParam, null, null)
                }
            }
        }
    }
}
