/*
 * Click listener for ViewMainMobileHeadProvider; every type value calls
 * rewardHelper.dispatchReward(1).
 */
package com.tormeren.duobao.ui.main.review

import android.view.View

class MobileHeadClickListener(
    @JvmField val provider: ViewMainMobileHeadProvider,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> provider.rewardHelper.dispatchReward(1)
            else -> provider.rewardHelper.dispatchReward(1)
        }
    }
}
