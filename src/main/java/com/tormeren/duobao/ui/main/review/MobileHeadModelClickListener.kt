package com.tormeren.duobao.ui.main.review

import android.view.View
import app.model.FlowRewardModel

class MobileHeadModelClickListener(
    @JvmField val p: ViewMainMobileHeadProvider,
    @JvmField val model: FlowRewardModel,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every type value leads to the same claimBonus call on the bound model.
        when(type) {
            0 -> p.claimBonus(model)
            1 -> p.claimBonus(model)
            2 -> p.claimBonus(model)
            else -> p.claimBonus(model)
        }
    }
}
