package com.tormeren.duobao.app

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clutils.utils.ActivityUtils
import com.tormeren.duobao.widget.dialog.CommonDialog

/**
 * The result and confirmation dialogs of the withdraw and reward screens, all drawn by CommonDialog.
 */
object RewardDialogs {

    enum class RewardType {
        /** Confirm a withdraw: the third text is the cancel button, the fourth the confirm button. */
        DUOBAO_CONFIRM_CASH,
        /** A notice with one button (the third text). */
        DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO_CHECKING,
        /** Offer a video: the second to fourth texts make up the message. */
        DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO
    }

    /**
     * Withdraw result: type 1 a refusal with the server's text, 2 success (the text may hold HTML),
     * anything else a plain notice.
     */
    @JvmStatic
    fun showWithdrawRewardDialog(type: Int, text: String?, activity: FragmentActivity) {
        val title = when (type) {
            1 -> "提现失败"
            2 -> "提现成功"
            else -> "提示"
        }
        show(activity, title, Html.fromHtml(text ?: ""), "知道了", null, {}, {})
    }

    @JvmStatic
    fun showCommonDialog(
        title: String,
        content: String,
        first: String,
        second: String,
        type: RewardType,
        activity: FragmentActivity,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        when (type) {
            RewardType.DUOBAO_CONFIRM_CASH -> show(activity, title, content, second, first, onConfirm, onCancel)
            RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO_CHECKING -> show(activity, title, content, first, null, onConfirm, onCancel)
            RewardType.DUOBAO_RED_CURRENCY_EXCHANGE_VIDEO ->
                show(activity, title, content + first + second, "看视频", "放弃", onConfirm, onCancel)
        }
    }

    /** A box or level reward was claimed: the amount with the claim title. */
    @JvmStatic
    fun showRewardBoxDialog(fragment: Fragment, title: String, amount: String?, showType: String?, openType: String?) {
        val activity = fragment.activity ?: return
        show(activity, title, "+" + (amount ?: "0"), "知道了", null, {}, {})
    }

    @JvmStatic
    fun showInviteRewardDialog(activity: FragmentActivity) {
        show(activity, "领取成功", "邀请奖励已发放到您的账户", "知道了", null, {}, {})
    }

    private fun show(
        activity: FragmentActivity,
        title: CharSequence,
        content: CharSequence,
        positive: String,
        negative: String?,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        if (ActivityUtils.isFinishing(activity)) return
        val dialog = CommonDialog()
        dialog.arguments = Bundle().apply {
            putCharSequence("titleText", title)
            putCharSequence("contentText", content)
            putInt("contentGravity", android.view.Gravity.CENTER)
            putCharSequence("positiveButtonText", positive)
            putCharSequence("negativeButtonText", negative)
            putBoolean("showNegativeButton", negative != null)
        }
        dialog.positiveListener = onPositive
        dialog.negativeListener = onNegative
        dialog.show(activity.supportFragmentManager, "reward_dialog")
    }
}
