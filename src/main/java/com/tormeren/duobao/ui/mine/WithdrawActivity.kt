/*
 * Hosts one of three withdrawal fragments, chosen by the "type_with_draw" extra that start puts in
 * the intent. In init, the toolbar title, drawType and the fragment in fl_content are set
 * together. Only "type_coins" and "type_cash" match exactly, and every other value, null included,
 * falls to the red-packet-currency page. After that, init logs a page view and adds an
 * always-visible withdrawal-record menu item handled by WithdrawMenuClickListener.
 */
package com.tormeren.duobao.ui.mine

import android.content.Context
import android.content.Intent
import androidx.core.view.MenuItemCompat
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.mine.fragment.FragmentCashDraw
import com.tormeren.duobao.ui.mine.fragment.FragmentCoinDraw
import com.tormeren.duobao.ui.mine.fragment.FragmentRedCurrencyDraw
import com.gewi.zcdzt.R

/**
 * Withdraw page for coins, cash red packets or red packet currency.
 */
class WithdrawActivity : BaseActivity() {

    companion object {
        /**
         * Used as the item id of the single menu entry added in init.
         */
        private const val MENU_ID = 0

        @JvmStatic
        fun start(context: Context, type: String?) {
            val intent = Intent(context, WithdrawActivity::class.java)
            intent.putExtra("type_with_draw", type)
            context.startActivity(intent)
        }
    }

    /**
     * Every branch of init overwrites this value, so the default only applies before init runs.
     */
    var drawType: String = "coin" // 默认金币

    override fun init() {
        when (intent.getStringExtra("type_with_draw")) {
            "type_coins" -> {
                toolbar.setTitle("金币提现")
                drawType = "coin"
                // commitNowAllowingStateLoss runs the transaction synchronously and does not throw
                // if state has already been saved, so the fragment is in place when init returns.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, FragmentCoinDraw())
                    .commitNowAllowingStateLoss()
            }

            "type_cash" -> {
                toolbar.setTitle("现金红包提现")
                drawType = "wallet"
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, FragmentCashDraw())
                    .commitNowAllowingStateLoss()
            }

            else -> {
                toolbar.setTitle("红包币提现")
                drawType = "currency"
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, FragmentRedCurrencyDraw())
                    .commitNowAllowingStateLoss()
            }
        }

        // Logged once per init, whichever page was chosen.
        AnalyticsHelper.onEvent(this, "db_cash_click", "提现页的展示")
        val record = toolbar.menu.add(0, MENU_ID, 0, "提现记录")
        MenuItemCompat.setShowAsAction(
            record,
            MenuItemCompat.SHOW_AS_ACTION_ALWAYS
        )
        // The listener gets this activity so it can act from the menu item.
        record.setOnMenuItemClickListener(
            WithdrawMenuClickListener(
                this
            )
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_withdraw_cash
}
