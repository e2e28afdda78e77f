/*
 * Dispatches taps on the mine page's menu entries by index, with the companion providing one
 * shared listener per entry. The coin withdrawal, joined list and message entries log a click on
 * the same analytics channel before navigating. The box-countdown entry only shows a toast.
 */
package com.tormeren.duobao.ui.main.fragment

import android.content.Intent
import android.view.View
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity

class MineMenuClickListener(private val index: Int) : View.OnClickListener {
    companion object{
        val COIN_WITHDRAW = MineMenuClickListener(0) //金币提现按钮
        val JOINED_LIST = MineMenuClickListener(1) //我参与的按钮
        val BOX_CENTER = MineMenuClickListener(2) //宝箱生成中提示
        val MESSAGE = MineMenuClickListener(3) //消息
    }
    override fun onClick(v: View) {
        when(index){
            0 -> {
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "金币点击")
                // Opens withdrawal in coin mode, unlike the red-currency mode used by the action
                // listeners.
                v.context.let { WithdrawActivity.start(it, "type_coins") }
            }
            1 -> {
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "我参与的")
                ListInfoActivity.Launcher.openReviewMineActivities(v.context)
            }
            2 -> {
                ToastUtils.show(
                    v.context,
                    "宝箱生成中，请等待倒计时"
                )
            }
            else ->{
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "消息")
                v.context.let {
                    // Index 3 and any unmatched index open the list screen, where the key_type
                    // extra selects the message list.
                    val intent = Intent(it, ListInfoActivity::class.java)
                    intent.putExtra("key_type", "message_list")
                    it.startActivity(intent)
                }
            }

        }
    }
}
