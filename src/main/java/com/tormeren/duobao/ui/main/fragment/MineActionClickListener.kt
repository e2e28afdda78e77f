/*
 * Routes taps on the mine page's action buttons by the index each listener was built with. The
 * companion holds one ready-made listener per button, so views share them instead of creating new
 * ones. Most branches log a click on the same analytics channel before opening their screen, while
 * index 3 only shows a waiting toast.
 */
package com.tormeren.duobao.ui.main.fragment

import android.content.Intent
import android.view.View
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.list.ListInfoActivity
import com.tormeren.duobao.ui.mine.WithdrawActivity
import com.tormeren.duobao.ui.setting.SettingActivity
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity

class MineActionClickListener(private val index: Int) : View.OnClickListener{
    companion object{
        val RED_WITHDRAW = MineActionClickListener(0) //红包提现按钮
        val COIN_LIST = MineActionClickListener(1) //金币明细按钮
        val SETTINGS = MineActionClickListener(2) //设置
        val BOX_CENTER = MineActionClickListener(3) //宝箱生成中提示
        val COIN_DETAIL_PHONE = MineActionClickListener(4) //修改手机号

    }
    override fun onClick(v: View) {
        when (index){
            0 ->{
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "现金红包立即提现")
                // Opens withdrawal in red-currency mode, the same type key the operate listener
                // passes for its index 0.
                v.context.let { WithdrawActivity.start(it, "type_red_currency") }

            }
            1 ->{
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "我的金币明细")
                ListInfoActivity.Launcher.openCoinDetail(v.context)
            }
            2 ->{
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "设置")
                v.context.let {
                    val intent = Intent(it, SettingActivity::class.java)
                    it.startActivity(intent)
                }
            }
            3 ->{
                ToastUtils.show(
                    v.context,
                    "宝箱生成中，请等待倒计时"
                )
            }
            else ->{
                // Index 4, and any other unmatched index, opens the phone update screen without
                // logging an analytics event.
                v.context.let {
                    UpdateUserPhoneActivity.start(it)
                }
            }

        }
    }
}
