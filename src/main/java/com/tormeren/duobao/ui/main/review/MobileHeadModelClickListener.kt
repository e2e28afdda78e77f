package com.tormeren.duobao.ui.main.review

import android.view.View
import app.model.FlowRewardModel

class MobileHeadModelClickListener(
    @JvmField val provider: ViewMainMobileHeadProvider,
    @JvmField val model: FlowRewardModel,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every type value leads to the same receiveBoxReward call on the bound model.
        when(type) {
            0 -> provider.receiveBoxReward(model)
            1 -> provider.receiveBoxReward(model)
            2 -> provider.receiveBoxReward(model)
            else -> provider.receiveBoxReward(model)
        }
    }
}
