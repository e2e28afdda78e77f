/*
 * Handles clicks on a flow-operation item: it logs a Home_XF_Clcik event with the item's pos, then
 * calls the reward dispatcher. Mode 0 passes 15 and the item's index; any other mode passes 9 and
 * the item's id.
 */
package com.tormeren.duobao.ui.main.widget

import android.view.View
import app.model.FlowOperation
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.main.RewardDispatcher

class ModelClickListener(
    val model: FlowOperation,
    val dispatcher: RewardDispatcher,
    val mode: Int
) : View.OnClickListener {
    public override fun onClick(v: View) {
        when (mode) {
            0 -> {
                AnalyticsHelper.eventCount(v.getContext(), "Home_XF_Clcik", model.pos)
                dispatcher.dispatchReward(15, model.index, null)
            }
            else -> {
                AnalyticsHelper.eventCount(v.getContext(), "Home_XF_Clcik", model.pos)
                dispatcher.dispatchReward(9, model.id, null)
            }
        }
    }
}
