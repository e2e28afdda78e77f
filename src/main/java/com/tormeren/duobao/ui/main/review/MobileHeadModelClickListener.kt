package com.tormeren.duobao.ui.main.review

import android.view.View
import app.model.FlowRewardModel

class MobileHeadModelClickListener(
    @JvmField val p: ViewMainMobileHeadProvider,
    @JvmField val model: FlowRewardModel,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every type value leads to the same receiveBoxReward call on the bound model.
        when(type) {
            0 -> p.receiveBoxReward(model)
            1 -> p.receiveBoxReward(model)
            2 -> p.receiveBoxReward(model)
            else -> p.receiveBoxReward(model)
        }
    }
}
