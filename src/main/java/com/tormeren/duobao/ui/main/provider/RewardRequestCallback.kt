/*
 * Handles the server reply to a reward claim started from a main-list item. On code 0 it refreshes
 * user info, marks the item's reward as status "2", redraws the list and, by reward type, builds a
 * NormalRewardModel and shows a reward dialog. Code 10035 also marks the reward received and shows
 * a toast. Any other code shows the server message. Both callbacks return silently once the view's
 * context is invalid.
 */
package com.tormeren.duobao.ui.main.provider

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.ApiService
import app.api.MainApi
import app.coin.PlayItemModel
import app.toast.ToastUtils
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.RetrofitSetup
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.model.jsbridge.ImageTextPositionModel
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.tormeren.duobao.widget.servicedialog.NewGetReseltDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import app.model.DataResponse
import app.model.RewardReceiveInfo
import app.prefs.UserInfoPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import service.ServiceLocator

class RewardRequestCallback(
    val view: View,
    val holder: MainItemProviderViewHolder,
    val item: PlayItemModel,
    val adapter: MainItemProvider
) : Callback<DataResponse<RewardReceiveInfo>> {
    /**
     * Failures at the network level show a generic toast, but only while the view's context is
     * still valid.
     */
    override fun onFailure(call: Call<DataResponse<RewardReceiveInfo>>, t: Throwable) {
        if (ActivityUtils.isContextInvalid(view.context)) {
            return
        }
        ToastUtils.show(holder.buttonText.context, "网络请求失败，请稍后再试！")
    }

    override fun onResponse(
        call: Call<DataResponse<RewardReceiveInfo>>,
        response: Response<DataResponse<RewardReceiveInfo>>
    ) {
        // The reply can arrive after the screen is gone. This check keeps the toast and dialog
        // code below from running on an invalid context.
        if (ActivityUtils.isContextInvalid(view.context)) {
            return
        }
        val body = response.body()
        // A missing body makes body?.code null, so it skips both code checks and reaches the final
        // else branch.
        if (body?.code == 0) {
            MineInfoLoader.fetchMineInfo()
            // Builds a user-info request from MainApi's userInfo and RiskInfo.getSmdid(), then
            // passes it to RetrofitSetup.setup.
            RetrofitSetup.setup(
                ServiceFactory.createService(
                    ServiceLocator.get(MainApi::class.java).userInfo,
                    ApiService::class.java
                ).fetchUserInfo(RiskInfo.getSmdid())
            )
            val reward = item.userReward
            // Nothing below runs when the item has no userReward, so a successful claim then shows
            // no dialog.
            reward?.run {
                // The status is set before the type switch. Even type "4", which returns early, is
                // drawn as received after this redraw.
                rewardStatus = "2"
                adapter.adapter.notifyDataSetChanged()

                NormalRewardModel.CREATOR

                val rewardType = rewardType
                // The cast requires the button's context to be a FragmentActivity. Any other
                // context throws ClassCastException.
                val activity = holder.buttonText.context as FragmentActivity
                // red is the cash value of rewardAmount from UserInfoPrefs. Types "2" and "10"
                // show it prefixed with ￥, types "1", "5" and "6" clear it, and unlisted types
                // keep it as coin1.
                val red = UserInfoPrefs.getCountRedCurrencyToCashCalculation(
                    holder.buttonText.context,
                    rewardAmount
                )
                val coinContent = rewardAmount
                val rewardMore = rewardMore
                val rewardName = body?.data?.reward_name

                var redDes = ""
                var reward1 = ""
                var coin1: String? = red
                var coin = ""
                var gift: String? = null
                var bg: String? = null
                var reward_code: String? = null
                var coins: String? = null
                // Types "1", "2" and "10" build HTML coin text, and "5" and "6" build fragment
                // text with their own images. An unlisted type keeps an empty image path and empty
                // text.
                when (rewardType) {
                    "1" -> {
                        reward1 = "res://com.tormeren.duobao/2131165782"
                        reward_code = "1"
                        coin1 = null
                        if (rewardMore.isNullOrBlank()) {
                            redDes = ""
                        } else {
                            // Example: rewardMore "3" and rewardAmount "100" give a highlighted 3
                            // with the multiplier text and a line break, followed by 100 in red.
                            redDes = "<font color='#efaf25'>${rewardMore}</font>倍奖励<br/> "
                        }
                        coin =
                            redDes + "获得<font color='#F65348'>" + coinContent + "</font>金币"
                    }
                    "2", "10" -> {
                        reward1 = "res://com.tormeren.duobao/2131165784"
                        reward_code = "1"
                        coin1 = "￥$red"
                        if (rewardMore.isNullOrBlank()) {
                            redDes = ""
                        } else {
                            redDes = "<font color='#efaf25'>${rewardMore}</font>倍奖励<br/> "
                        }
                        coin =
                            redDes + "获得<font color='#F65348'>" + coinContent + "</font>红包币"
                    }

                    "4" -> {
                        // This return leaves onResponse entirely, after the status change and
                        // redraw but before any dialog is built.
                        return
                    }
                    "5" -> {
                        coin =
                            "恭喜您获得<font color='#FECB5D'> [${rewardName}碎片]×1</font>"
                        gift = "res://com.tormeren.duobao/2131165753"
                        bg = "res://com.tormeren.duobao/2131165754"
                        reward1 =
                            "res://com.tormeren.duobao/2131165755"
                        coin1 = null
                    }
                    "6" -> {
                        coin =
                            "恭喜您获得<font color='#FECB5D'> [${rewardName}碎片]×1</font>"
                        gift =
                            "res://com.tormeren.duobao/2131165709"
                        bg = "res://com.tormeren.duobao/2131165710"
                        reward1 = "res://com.tormeren.duobao/2131165711"
                        coin1 = null
                    }
                }

                // type "10" shows the amount instead of the text
                if (rewardType == "10") {
                    coins = coinContent
                }

                // For type "10" the text slot is null and coins carries the raw amount instead.
                // The four strings passed to ImageTextPositionModel are fixed values.
                val normalRewardModel = NormalRewardModel(
                    arrayListOf(reward1), ImageTextPositionModel(
                        "63",
                        "78",
                        "54",
                        "22"
                    ), coin1, if (rewardType == "10") null else coin, null, reward_code, null,
                    null, null, null, null, gift, bg, null, null,
                    0, null, null, null,
                    null, null, coins
                )
                val dialog: BaseRewardDialog
                val bundle: Bundle = Bundle()

                // Types "1", "2" and "10" use NewGetReseltDialog unless the review flag is on.
                // With the flag on, and for every other type, BaseInfoAdDialog is used.
                dialog = when (rewardType) {
                    "1", "2", "10" ->
                        if (FeatureFlags.isReviewEnabled(AppContext.getAppContext())) BaseInfoAdDialog() else NewGetReseltDialog()
                    else -> BaseInfoAdDialog()
                }

                // The model goes to the dialog through its arguments bundle under "key_model".
                bundle.putParcelable("key_model", normalRewardModel)
                dialog.arguments = bundle
                // If the activity is destroyed the dialog is skipped, and the reward stays marked
                // received with nothing shown.
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    dialog.show(
                        activity.supportFragmentManager
                    )
                }
            }
        } else if (body?.code == 10035) {

            // For code 10035 the item is still set to status "2" locally, so the list matches the
            // server's answer.
            ToastUtils.show(holder.buttonText.context, "奖励已领取哦！")
            val reward = item.userReward
            reward?.run {
                rewardStatus = "2"

                adapter.adapter.notifyDataSetChanged()
            }

        } else {
            // Any other code, or a missing body, shows body?.msg as the toast.
            ToastUtils.show(holder.buttonText.context, body?.msg)
        }
    }

}
