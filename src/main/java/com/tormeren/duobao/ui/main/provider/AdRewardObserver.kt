/*
 * Collects the reward-video flow shown on the fragment's activity and, for each verified reward,
 * posts a prize-wheel draw whose response goes to PrizeWheelCallback.
 */
package com.tormeren.duobao.ui.main.provider

import app.api.ApiService
import com.tormeren.duobao.ad.video.AdRewardClient
import service.ServiceLocator

/**
 * 订阅广告奖励流，校验通过后提交抽奖请求
 * @receiver MainMobileHeadProvider
 */
internal suspend fun MainMobileHeadProvider.observeAdRewards() {
    AdRewardClient
        .showRewardVideo(fragment.requireActivity())
        .collect { reward ->
            if (reward.verify) {
                // Unverified rewards are dropped, and a missing successInfo sends a null argument
                // to the draw.
                ServiceLocator.create(ApiService::class.java)
                    .drawPrizeWheel(reward.successInfo?.getDataN()?.dataNStr)
                    .enqueue(PrizeWheelCallback(this))
            }
        }
}
