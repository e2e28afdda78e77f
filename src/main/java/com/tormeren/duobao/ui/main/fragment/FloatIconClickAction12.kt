/*
 * Handles a tap on a floating icon of type "12": each matching entry either toasts when remain is
 * "0" or dispatches reward 18 with its index and more, and then always resets the fragment's
 * countPlay to 0.
 */
package com.tormeren.duobao.ui.main.fragment

import android.widget.Toast
import app.coin.HomeSuspensionModel

class FloatIconClickAction12(private val fragment: FragmentMobileData): (HomeSuspensionModel?) -> Unit {
    override fun invoke(p1: HomeSuspensionModel?) {
        p1?.aibuduo_floatIconConf?.forEach {
            if (it.type =="12") {
                if (it.remain == "0") {
                    Toast.makeText(fragment.context,"今日次数已用完", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.rewardHelper.dispatchReward(18, it.index,it.more)
                }
                fragment.countPlay=0
            }
        }
    }
}
