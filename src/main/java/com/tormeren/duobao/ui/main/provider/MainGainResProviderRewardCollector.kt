/*
 * Handles the reward-video results for one box. When a result is verified, it logs a claim event
 * tagged with the box's showType and dispatches the reward for its posId. Every emitted result,
 * verified or not, then requests the level-up reward.
 */
package com.tormeren.duobao.ui.main.provider

import app.coin.MainBoxModel
import app.model2.AdRewardResultModel
import com.tormeren.duobao.app.AnalyticsHelper
import kotlinx.coroutines.flow.FlowCollector

class MainGainResProviderRewardCollector(private val provider: MainGainResProvider, private val mainBoxModel: MainBoxModel) : FlowCollector<AdRewardResultModel> {
    override suspend fun emit(value: AdRewardResultModel) {
        if (value.verify) {
            AnalyticsHelper.onEvent(provider.fragment.requireActivity(), "db_page_click", "领取宝箱_${mainBoxModel.showType}")
            provider.rewardHelper.dispatchReward(
                5,
                mainBoxModel.posId
            )
        }
        provider.viewModel.claimLevelUpReward()
    }
}
