/*
 * Handles a tap on the withdraw screen's menu item: it logs an analytics click, then opens a
 * record screen chosen by the activity's drawType.
 */
package com.tormeren.duobao.ui.mine

import android.content.Intent
import android.view.MenuItem
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.list.RedEnvelopeCurrencyRecordActivity

class WithdrawMenuClickListener(val activity: WithdrawActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        AnalyticsHelper.eventCount(activity, "db_cash_click", "提现记录")
        // Any drawType other than "currency", null included, opens ListInfoActivity in
        // "withdraw_list" mode and passes the type along; "currency" opens
        // RedEnvelopeCurrencyRecordActivity with no extras.
        if (activity.drawType != "currency") {
            val intent = Intent(activity, ListInfoActivity::class.java)
            intent.putExtra("key_type", "withdraw_list")
            intent.putExtra("WITHDRAW_TYPE", activity.drawType)
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(activity, RedEnvelopeCurrencyRecordActivity::class.java))
        }
        // Returning true marks the menu click as consumed.
        return true
    }
}
