/*
 * Handles taps on the red-currency withdrawal screen, choosing the action by clickType. Types 0
 * and 1 open the browser at the URL in qqConfig. Type 2 forwards the tap to the fragment's
 * withdraw view. Type 3 requests a withdrawal when canWithdraw allows it, and a remote config
 * switch can require a verified rewarded video first. Any other type starts collectRewardAds while
 * hasRemainTimes holds and isSpinnable is false. Rejected taps show a toast or a reward dialog.
 */
package com.tormeren.duobao.ui.mine.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tormeren.duobao.app.RewardDialogs
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.dratetia.support.clutils.utils.ActivityUtils
import config.ConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.tormeren.duobao.ad.video.AdRewardClient
import kotlinx.coroutines.flow.collect

class RedCurrencyDrawClickListener(
        val fragment: FragmentRedCurrencyDraw, val clickType: Int) : View.OnClickListener {

    /**
     * 点击事件
     *
     * @param view
     */
    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                JSONObject(fragment.qqConfig).getString("skurl")?.let { CommonBrowserActivity.openUrl(fragment.context, it) }
            }
            1 -> {
                JSONObject(fragment.qqConfig).getString("skurl")?.let { CommonBrowserActivity.openUrl(fragment.context, it) }
            }
            2 -> {
                // performClick runs the withdraw view's own listener, so type 2 ends on the same
                // path as a direct tap on that view.
                fragment.withdraw.performClick()
            }
            3 -> {
                if (fragment.canWithdraw) {
                    // The switch is on only when the remote value is exactly "1". A null value,
                    // any other text or a thrown error turns it off, and the withdrawal then goes
                    // ahead without a video.
                    fun rewardSwitch(): Boolean {
                        try {
                            ConfigManager.getInstance()
                                .queryValue("cladbandroid", "ad_reward_withdraw_control")?.run {
                                    return !isNullOrBlank()
                                            && (this == "1")
                                }?: return false
                        } catch (t: Throwable) {
                            return false
                        }
                    }
                    if (!rewardSwitch()) {
                        fragment.requestWithdraw()
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            initView6Work(fragment)
                        }
                    }
                } else {
                    if (!ActivityUtils.isActivityDestroyed(fragment.activity)) {
                        app.toast.ToastUtils.show(fragment.activity, "红包币数量不足，无法提现")
                    }
                }
            }
            else -> {
                if (fragment.hasRemainTimes) {
                    // When isSpinnable is true, the tap shows a loading notice instead of starting
                    // another video.
                    if (!fragment.isSpinnable) {
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            collectRewardAds(fragment)
                        }
                    } else {
                        RewardDialogs.showWithdrawRewardDialog(
                            4,
                            "视频正在加载中，请稍后",
                            fragment.requireActivity())
                    }
                } else {
                    RewardDialogs.showWithdrawRewardDialog(
                        4,
                        "今日次数已用完，请明日再来",
                        fragment.requireActivity())
                }
            }
        }
    }

}

/** Withdraws after a verified rewarded video, when the remote switch puts one in front. */
private suspend fun initView6Work(fragment: FragmentRedCurrencyDraw) {
    // requestWithdraw runs for each verified result the video flow emits, and an unverified result
    // ends without a withdrawal.
    AdRewardClient.showRewardVideo(fragment.requireActivity()).collect {
        if (it.verify) fragment.requestWithdraw()
    }
}
