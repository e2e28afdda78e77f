/*
 * Shows one of several list fragments in a single screen, picked by the key_type string extra read
 * in init. Each case sets the toolbar title, sometimes adds a coin counter view, and replaces the
 * fl_content container with a new fragment, passing a withdraw type or an id as arguments where
 * needed. Launcher builds the intents for two of these cases.
 */
package com.tormeren.duobao.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.list.fragment.FragmenCoinsDetail
import com.tormeren.duobao.ui.list.fragment.FragmentMessageList
import com.tormeren.duobao.ui.list.fragment.FragmentMineActivies
import com.tormeren.duobao.ui.list.fragment.FragmentReViewActivies
import com.tormeren.duobao.ui.list.fragment.FragmentWithDrawList
import com.tormeren.duobao.ui.main.widget.CoinNumberView
import com.gewi.zcdzt.R

@StabilityInferred(parameters = 0)
class ListInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_list_normal
    }

    override fun init() {
        val extra = intent.getStringExtra("key_type")
        // An unknown or missing key_type matches no branch, so the container stays empty and this
        // method sets no title.
        when (extra) {
            "coin_detail" -> {
                showCashDetailList()
            }
            "withdraw_list" -> {
                val withDrawType = intent.getStringExtra("WITHDRAW_TYPE")
                // This title is replaced at once below: wallet and coin get their own titles, and
                // any other value, including a missing extra, gets the red envelope coin title.
                toolbar.setTitle("提现记录")
                when (withDrawType) {
                    "wallet" -> toolbar.title = "现金红包提现明细"
                    "coin" -> toolbar.title = "金币提现明细"
                    else -> toolbar.title = "红包币提现明细"
                }
                val fragment = FragmentWithDrawList()
                val bd = Bundle()
                // The withdraw type is passed on as is, so the fragment sees null when the extra
                // was absent.
                bd.putString("WITHDRAW_TYPE", withDrawType)
                fragment.arguments = bd
                // commitNowAllowingStateLoss runs the replace synchronously and does not throw if
                // the activity's state was already saved.
                supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitNowAllowingStateLoss()
            }
            "review_mine_activities" -> {
                showReviewMineActivities()
            }
            "message_list" -> {
                showMessageList()
            }
            "review_activities" -> {
                toolbar.setTitle("往期查询")
                // Like showReviewMineActivities, this case adds a CoinNumberView to the toolbar;
                // the message, coin detail and withdraw lists add none.
                toolbar.addCustomView(CoinNumberView(this), 5)
                val id = intent.getStringExtra("key_id")
                val fragment = FragmentReViewActivies()
                val bd = Bundle()
                bd.putString("key_id", id)
                fragment.arguments = bd
                supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitNowAllowingStateLoss()
            }
        }

    }

    private fun showMessageList() {
        toolbar.setTitle("消息")
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, FragmentMessageList()).commitNowAllowingStateLoss()
    }

    private fun showReviewMineActivities() {
        toolbar.setTitle("我参与的活动")
        toolbar.addCustomView(CoinNumberView(this), 5)
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, FragmentMineActivies()).commitNowAllowingStateLoss()
    }

    private fun showCashDetailList() {
        toolbar.setTitle("金币明细")
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, FragmenCoinsDetail()).commitNowAllowingStateLoss()
    }

    object Launcher {

        @JvmStatic
        fun openReviewMineActivities(context: Context) {
            val intent = Intent(context, ListInfoActivity::class.java)
            intent.putExtra("key_type", "review_mine_activities")
            context.startActivity(intent)
        }

        @JvmStatic
        fun openCoinDetail(context: Context) {
            val intent = Intent(context, ListInfoActivity::class.java)
            intent.putExtra("key_type", "coin_detail")
            context.startActivity(intent)
        }
    }
}
