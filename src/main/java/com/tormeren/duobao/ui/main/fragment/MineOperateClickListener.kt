/*
 * Routes taps on the mine page's operation entries by index, with one shared companion instance
 * per entry. Index 0 opens red-currency withdrawal after an analytics click, and 1 starts the
 * mobile withdrawal review screen. Index 2 and the fallback open the same fixed about page in the
 * in-app browser, while 3 hands the view to MainOperateView.
 */
package com.tormeren.duobao.ui.main.fragment

import android.content.Intent
import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.main.review.ViewMobileWithdrawActivity
import com.tormeren.duobao.ui.main.widget.MainOperateView
import com.tormeren.duobao.ui.mine.WithdrawActivity

class MineOperateClickListener(private val index: Int) : View.OnClickListener{
    companion object{
        val RED_WITHDRAW = MineOperateClickListener(0) //红包提现按钮
        val MOBILE_PAGE = MineOperateClickListener(1) //手机提现页入口
        val HELP_PAGE = MineOperateClickListener(2)
        val OPERATE = MineOperateClickListener(3)
        val SETTINGS = MineOperateClickListener(4) //设置页里的关于我们

    }
    override fun onClick(v: View) {
        when (index){
            0 ->{
                AnalyticsHelper.trackEvent(v.context, "db_page_click", "现金红包立即提现")
                v.context.let { WithdrawActivity.start(it, "type_red_currency") }

            }
            1 ->{
                v.context.let {
                    val intent = Intent(it, ViewMobileWithdrawActivity::class.java)
                    it.startActivity(intent)
                }
            }
            2 ->{
                CommonBrowserActivity.openUrl(v.context, "https://short-link.example/about")
            }
            3 ->{
                MainOperateView.setDataToView(v)
            }
            else ->{
                // The fallback, used by index 4, logs under a separate settings event name rather
                // than the shared page-click channel before opening the page.
                AnalyticsHelper.trackEvent(v.context, "My_Set_Click",
                    "设置页里的模块点击_%关于我们")
                CommonBrowserActivity.openUrl(v.context, "https://short-link.example/about")
            }

        }
    }
}
