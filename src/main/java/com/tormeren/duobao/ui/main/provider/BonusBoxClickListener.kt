package com.tormeren.duobao.ui.main.provider

import android.view.View
import app.model.FlowRewardModel

/** A tap on one of the head's four bonus boxes (index 0-3) claims that box. */
class BonusBoxClickListener(
    private val provider: MainMobileHeadProvider,
    private val box: FlowRewardModel,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        provider.reportBonusClick(box)
    }
}
