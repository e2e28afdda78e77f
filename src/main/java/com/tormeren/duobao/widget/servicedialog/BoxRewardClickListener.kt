/*
 * Handles clicks on a BoxRewardTipDialog in one of two ways, chosen by the mode given to the
 * constructor. Mode 0 records an analytics click event keyed by the reward type it takes out of
 * RewardCache, then runs the dialog's close callback and dismisses the dialog. Any other mode
 * notifies RewardDialogTracker and runs the dialog's click callback, and it dismisses the dialog
 * unless the reward came from "local".
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.RewardDialogTracker
import reward.RewardCache

class BoxRewardClickListener : View.OnClickListener {
    private var dialog: BoxRewardTipDialog
    private var mode:Int = 0
    constructor(dialog:BoxRewardTipDialog, mode:Int) {
        this.mode = mode
        this.dialog = dialog
    }
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                // The entry is removed from the cache while its type is read, so a second mode 0
                // click finds no entry and logs the unknown-source event. A type that matches no
                // case logs nothing.
                if (!RewardCache.getInstance().entries.containsKey("type_umeng_tipdialog_reward"))
                    AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "未知来源领取弹窗直接领取的点击")
                else when (RewardCache.getInstance().entries.remove("type_umeng_tipdialog_reward")!!.type) {
                    "type_accumulate_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "按时分红领取弹窗直接领取的点击")
                    "type_count_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "按次分红领取弹窗直接领取的点击")
                    "type_sign_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "签到领取弹窗直接领取的点击")
                    "type_box_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "宝箱领取弹窗直接领取的点击")
                    "type_withdraw_success_reward", "type_withdraw_tip_reward", "type_speed_up" -> {}
                    "type_challenge_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "db_page_click", "分红领取弹窗直接领取的点击")
                    "type_task_reward" -> AnalyticsHelper.eventCount(AppContext.getContext(), "rw_page_click", "领取弹窗直接领取的点击")
                }

                // close is optional, so when it is null only the dismissal happens.
                dialog.close?.invoke()
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                RewardDialogTracker.onRewardDialogDoubleClicked()
                dialog.click?.invoke()
                // When comeFrom is "local" the dialog stays open after the click callback. A null
                // rewardModel gives a null comeFrom, which is not "local", so in that case the
                // dialog is dismissed.
                if (dialog.rewardModel?.comeFrom != "local") {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }

    }

}
