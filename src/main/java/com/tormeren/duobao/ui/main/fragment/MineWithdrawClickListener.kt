/*
 * Maps taps on the coin withdrawal area to actions by index, and each companion field is the
 * shared listener for one button. The withdrawal and coin detail branches log a page click first.
 * The shortage branch only shows a toast, and index 3 or any other opens phone update.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity

class MineWithdrawClickListener(private val index: Int) : View.OnClickListener{
    companion object{
        val COIN_WITHDRAW = MineWithdrawClickListener(0) //金币提现按钮
        val COIN_LIST = MineWithdrawClickListener(1) //金币明细按钮
        val COIN_SHORTAGE = MineWithdrawClickListener(2) //金币不足提示
        val PHONE = MineWithdrawClickListener(3) //修改手机号
    }
    override fun onClick(v: View) {
        when(index){
            0 -> {
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "立即提现")
                // Starts withdrawal in coin mode, the same type key the menu listener passes.
                v.context.let { WithdrawActivity.start(it, "type_coins") }
            }
            1 -> {
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "我的金币明细")
                ListInfoActivity.Launcher.openCoinDetail(v.context)
            }
            2 -> {
                ToastUtils.show(v.context, "金币不足哦！")
            }
            else -> {
                v.context.let {
                    UpdateUserPhoneActivity.start(it)
                }
            }

        }
    }
}
