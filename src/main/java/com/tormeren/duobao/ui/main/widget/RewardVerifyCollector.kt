/*
 * Handles each reward-video result for the main box: a verified result logs the box's showType and
 * calls dispatchReward with 5 and the box's posId.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View
import app.coin.MainBoxModel
import app.model2.AdRewardResultModel
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.main.widget.MainBoxView.Companion.rewardHelper
import com.tormeren.duobao.ui.main.widget.MainBoxView.Companion.viewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class RewardVerifyCollector(private val view: View,private val tempModel:Ref.ObjectRef<MainBoxModel> ,
private val mainBox: MainBoxView
) : FlowCollector<AdRewardResultModel> {

    override suspend fun emit(value: AdRewardResultModel) {
        if(value.verify){
        // If tempModel.element is null, showType and posId go through as null.
        AnalyticsHelper.trackEvent(view.context,"db_page_click","领取宝箱_${tempModel.element?.showType}")
        mainBox.rewardHelper.dispatchReward(5,tempModel.element?.posId)
       }
        // This runs for every result, verified or not.
        mainBox.viewModel.claimLevelUpReward()
    }
}
