/*
 * Forwards a click on the reward view to its callback's onRewardClicked in every mode, and does
 * nothing when no callback is set.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View

class RewardClickListener(val rewardView: MainRewardView, val mode: Int) :
    View.OnClickListener {
    public override fun onClick(v: View) {
        when (mode) {
            0 -> rewardView.callback?.onRewardClicked()
            else -> rewardView.callback?.onRewardClicked()
        }
    }
}
