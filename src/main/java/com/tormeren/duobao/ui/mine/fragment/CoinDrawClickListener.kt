/*
 * Handles taps on the coin withdrawal screen, choosing the action by the clickType fixed at
 * construction, so one class can serve several views of FragmentCoinDraw. Types 0 and 1 open the
 * browser at a URL read from the fragment's qqConfig JSON. Type 2 plays a rewarded video and sends
 * each verified result to the server, where CoinDrawCallback reloads the coin cash. Types 3 and 4
 * switch the fragment's view. Any other type starts a withdrawal: through GetCoinDialog when an
 * everyday item is selected, otherwise through the fragment's own check or a JD request, depending
 * on whether wxSelect or jdSelect is visible.
 */
package com.tormeren.duobao.ui.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.MainApi
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.setting.UpdateUserPhoneActivity
import com.tormeren.duobao.ad.video.AdRewardClient
import com.dratetia.support.clutils.utils.ActivityUtils
import kotlinx.coroutines.flow.collect
import com.tormeren.duobao.widget.dialog.GetCoinDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import service.ServiceLocator
import org.json.JSONObject
import app.prefs.UserInfoPrefs

class CoinDrawClickListener(
        val fragment: FragmentCoinDraw, val clickType: Int) : View.OnClickListener {

    /**
     * 点击事件
     *
     * @param view
     */
    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                try {
                    // getString throws when qqConfig is not JSON or lacks the key, and the catch
                    // turns that into a tap that does nothing.
                    JSONObject(fragment.qqConfig).getString("skurl")?.let { CommonBrowserActivity.openUrl(fragment.context, it) }
                } catch (e: Throwable) {
                }
            }
            1 -> {
                try {
                    JSONObject(fragment.qqConfig).getString("skurl")?.let { CommonBrowserActivity.openUrl(fragment.context, it) }
                } catch (e: Throwable) {
                }
            }
            2 -> {
                // The video flow suspends, so it runs in the fragment's lifecycleScope and is
                // cancelled together with that scope.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    initView4Task(fragment)
                }
            }
            3 -> fragment.setCurrentView(2)
            4 -> fragment.setCurrentView(1)
            else -> {
                // A selected everyday model takes precedence over the regular coin item. Without
                // one, the tapped selectedItem is written into coinDrawModel before logging, so
                // both events report its coin count and amount.
                val everydayModel = fragment.selectedEverydayModel
                if (null == everydayModel) {
                    try {
                        fragment.coinDrawModel?.withdrawNumber = fragment.selectedItem
                        AnalyticsHelper.eventCount(fragment.requireActivity(), "db_cash_click",
                                "金币_提现点击_" + (fragment.coinDrawModel?.withdrawNumber?.requireCoin?.toFloat() ?: 0f))
                        AnalyticsHelper.eventCount(fragment.requireActivity(), "My_Gold_TX_Click",
                                "我的页金币提现按钮的点击_" + fragment.coinDrawModel?.withdrawNumber?.amount)
                        // When neither marker is visible, the tap does nothing beyond the two
                        // events.
                        if (fragment.wxSelect.visibility == View.VISIBLE) {
                            fragment.checkWithDraw()
                        } else if (fragment.jdSelect.visibility == View.VISIBLE) {
                            AnalyticsHelper.eventCount(fragment.activity, "db_cash_click",
                                    "京东金融提现按钮的点击_金币")
                            val phone = UserInfoPrefs.getStringValue(fragment.requireActivity(), UserInfoPrefs.PREFS_PHONE)
                            // Without a stored phone number, the user is sent to bind one and no
                            // request is made. A later tap goes through this check again.
                            if (phone.isNullOrBlank()) {
                                AnalyticsHelper.eventCount(view.context, "db_phone_click", "手机绑定页的展示_立即提现")
                                UpdateUserPhoneActivity.start(view.context)
                            } else {
                                fun JDFianceWithdraw() {
                                    ServiceLocator.get(MainApi::class.java).jdFianceWithdraw()
                                            .enqueue(JdDownloadCallback(fragment))
                                }
                                JDFianceWithdraw()
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    fragment.activity?.let { activity ->
                        if (everydayModel.real_amount > 0f && ActivityUtils.isNetworkOk(activity)) {
                            GetCoinDialog.newInstance(everydayModel, WithdrawResultCallback(activity, fragment))
                                .show(activity.supportFragmentManager)
                        } else {
                            app.toast.ToastUtils.show(activity, "网络异常请稍后再试")
                        }
                    }
                }
            }
        }
    }

}

/** Earns a withdraw voucher: a verified rewarded video speeds up the voucher progress. */
private suspend fun initView4Task(fragment: FragmentCoinDraw) {
    // collect handles every result the video flow emits, and each verified one sends an accelerate
    // request carrying the success info's data string.
    AdRewardClient.showRewardVideo(fragment.requireActivity()).collect {
        if (it.verify) {
            ServiceLocator.get(MainApi::class.java)
                .accelerate(it.successInfo?.getDataN()?.dataNStr)
                .enqueue(CoinDrawCallback(fragment))
        }
    }
}
