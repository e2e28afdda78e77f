/*
 * Click listener that passes its item to provider.reportBonusClick; every mode value, including
 * ones outside 0 to 2, makes that same call.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import app.model.FlowRewardModel

class MainHeadModelClickListener(
    val provider: MainMobileHeadProvider,
    val item: FlowRewardModel,
    val mode: Int
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                provider.reportBonusClick(item)
            }
            1 -> {
                provider.reportBonusClick(item)
            }
            2 -> {
                provider.reportBonusClick(item)
            }
            else -> {
                provider.reportBonusClick(item)
            }
        }
    }
}
