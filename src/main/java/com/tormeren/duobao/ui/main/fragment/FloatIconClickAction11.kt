/*
 * Handles a tap on a floating icon of type "11": for each matching entry in the model's float-icon
 * config, it toasts "today's uses are used up" when remain is "0", and otherwise dispatches reward
 * 17 with the entry's index and more.
 */
package com.tormeren.duobao.ui.main.fragment

import android.widget.Toast
import app.coin.HomeSuspensionModel

class FloatIconClickAction11(private val fragment: FragmentMobileData): (HomeSuspensionModel?) -> Unit {
    override fun invoke(p1: HomeSuspensionModel?) {
        p1?.aibuduo_floatIconConf?.forEach {
            if (it.type =="11") {
                if (it.remain == "0") {
                    Toast.makeText(fragment.context,"今日次数已用完", Toast.LENGTH_SHORT).show()
                } else {
                    fragment.rewardHelper.dispatchReward(17, it.index,it.more)
                }
            }
        }
    }
}
