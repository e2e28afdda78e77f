/*
 * Handles header clicks. Mode 0 starts ad reward observation only when times remain and no request
 * is running; otherwise it shows a message dialog. Any other mode dispatches reward 1 through
 * rewardHelper.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import com.tormeren.duobao.app.RewardDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainHeadRedeemListener(
    val provider: MainMobileHeadProvider,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val hasTimes = provider.hasRemainTimes
                if (hasTimes) {
                    // The remaining-times check runs before the in-progress check, so with no
                    // times left the daily-limit message wins, even while a request is running.
                    val progress = provider.isRequesting
                    if (!progress) {
                        // observeAdRewards runs in a coroutine on the main dispatcher, so it can
                        // touch views.
                        GlobalScope.launch(Dispatchers.Main) {
                            provider.observeAdRewards()
                        }
                    } else {
                        RewardDialogs.showWithdrawRewardDialog(
                            4,
                            "视频正在加载中，请稍后",
                            provider.fragment.requireActivity()
                        )
                    }
                } else {
                    RewardDialogs.showWithdrawRewardDialog(
                        4,
                        "今日次数已用完，请明日再来",
                        provider.fragment.requireActivity()
                    )
                }
            }
            else -> {
                provider.rewardHelper.dispatchReward(1)
            }
        }
    }
}
