/*
 * Shows a phone-credit exchange screen with the coin count from UserInfoPrefs, three fixed
 * CoinDrawItem options in a FlexboxLayout, and a withdraw button. init builds one option view per
 * item, each reporting clicks to onClickItem, then clicks the first so one option starts selected.
 * onClickItem keeps exactly one option highlighted through selectedItem. The activity registers
 * with EventBus in init and unregisters in onDestroy, refreshing the coin text on each
 * UserUpdateEvent in between.
 */
package com.tormeren.duobao.ui.main.review

import android.widget.TextView
import androidx.core.view.get
import app.prefs.UserInfoPrefs
import dalnevel.DalneVelCouponView
import com.tormeren.duobao.model.mine.CoinDrawItem
import com.tormeren.duobao.ui.BaseActivity
import com.tormeren.duobao.ui.main.fragment.MineWithdrawClickListener
import com.gewi.zcdzt.R
import com.google.android.flexbox.FlexboxLayout
import event.UserUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ViewMobileWithdrawActivity : BaseActivity() {

    lateinit var flexLayout: FlexboxLayout
    lateinit var coinView: TextView
    lateinit var withdrawButton: TextView
    /**
     * The highlighted option view; null only until the first click.
     */
    var selectedItem: DalneVelCouponView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_view
    }

    override fun init() {
        toolbar.setTitle("话费兑换")
        EventBus.getDefault().register(this)

        flexLayout = findViewById<FlexboxLayout>(R.id.fblayout)
        coinView = findViewById<TextView>(R.id.coin_view)
        withdrawButton = findViewById<TextView>(R.id.withdraw)

        coinView.text = UserInfoPrefs.getCountCoin(this)

        val coinDraws = mutableListOf<CoinDrawItem>()
        coinDraws.add(CoinDrawItem("0", "5", "50000", null, "1", null, null))
        coinDraws.add(CoinDrawItem("0", "10", "100000", null, "1", null, null))
        coinDraws.add(CoinDrawItem("0", "20", "200000", null, "1", null, null))

        // Clearing the layout first means child index 0 is the first option built below, which
        // DEFAULT_INDEX relies on.
        flexLayout.removeAllViews()
        coinDraws.forEachIndexed { index, coinDrawItem ->
            val view = DalneVelCouponView(this)
            view.bind(index, coinDrawItem, ::onClickItem)
            flexLayout.addView(view)
        }

        // The simulated click runs onClickItem, so the first option is selected and stored in
        // selectedItem before the user touches anything.
        flexLayout[DEFAULT_INDEX].performClick()

        // The button uses the COIN_SHORTAGE listener whichever option is selected.
        withdrawButton.setOnClickListener(MineWithdrawClickListener.COIN_SHORTAGE)
    }

    private fun onClickItem(index: Int, item: CoinDrawItem, view: DalneVelCouponView) {
        if (selectedItem == null) {
            view.setSelect(true)
        } else {
            // Clicking the option that is already selected returns early and leaves it selected.
            if (selectedItem == view) {
                return
            }

            // The previous option is deselected before the new one is selected, so only one shows
            // as selected at a time.
            selectedItem?.setSelect(false)
            view.setSelect(true)
        }

        selectedItem = view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun updateUser(event: UserUpdateEvent) {
        coinView.text = UserInfoPrefs.getCountCoin(this)
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
