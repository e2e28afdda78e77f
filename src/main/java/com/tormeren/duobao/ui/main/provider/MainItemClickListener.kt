/*
 * Handles taps on one main-list item. Mode 0 logs an analytics event chosen by the adapter's page
 * type, then posts a reward claim whose reply is handled by RewardRequestCallback. Any other mode
 * requires login, then reports the click and opens the item's join URL.
 */
package com.tormeren.duobao.ui.main.provider

import com.tormeren.duobao.utils.LoginUtils
import android.view.View
import app.api.MainApi
import app.coin.PlayItemModel
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.login.LoginActivity
import service.ServiceLocator

// mode 0 claims the item's reward, any other mode opens the item's join page
class MainItemClickListener(
    private val adapter: MainItemProvider,
    private val item: PlayItemModel,
    private val holder: MainItemProviderViewHolder,
    private val mode: Int
) : View.OnClickListener
{

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val context = v.context
                when (adapter.pageType) {
                    // Page types 1, 2 and 3 each log under their own event name. Any other page
                    // type logs nothing, but the claim still goes ahead.
                    1 -> AnalyticsHelper.eventCount(context, "db_page_click", "领取奖励")
                    2 -> AnalyticsHelper.eventCount(context, "db_activiy_click", "领取奖励")
                    3 -> AnalyticsHelper.eventCount(context, "db_history_click", "领取奖励")
                }
                val mainApi = ServiceLocator.get(MainApi::class.java)
                // The reward ids are null when the item has no userReward, and the request is
                // still enqueued.
                mainApi.receiveReward(item.userReward?.rewardIds, null)
                    .enqueue(RewardRequestCallback(v, holder, item, adapter))
            }

            else -> {
                val context = v.context
                when {
                    // Logged-out users only get the login screen. The click is not reported and
                    // the page is not opened, so they must tap again after logging in.
                    !LoginUtils.isLoggedIn(context) -> LoginActivity.Launcher.start(context)
                    else -> {
                        adapter.reportClick(context, item.base_id)
                        CommonBrowserActivity.openUrl(v.context, item.joinUrl)
                        // Passing zero for all four compound drawables removes any icon around the
                        // period text once the item has been opened.
                        holder.periodText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }
    }
}
