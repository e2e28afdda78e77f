/*
 * Runs the reward-claim flow for one activity. A claim response reaches
 * RegisterRewardInterfaceListener1 through the view model. handleRewardData turns a claim result
 * into a NormalRewardModel and then either shows a dialog that offers a multiplied claim or passes
 * the model straight to the listener. playRewardVideo runs the rewarded video, and
 * RewardVideoCollector forwards each verified result to the listener and closes the open reward
 * dialog. The dialog callbacks do not copy rewardType, isDoubleReward, isLoading or message; they
 * read these public fields at the moment they fire, so the fields must hold the current claim's
 * values until its dialogs close.
 */
package com.tormeren.duobao.ui.main.rewardHelper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.ApiService
import app.api.MainApi
import app.model.DataResponse
import app.model.RewardDetailInfo
import app.model2.AdRewardResultModel
import reward.RewardCache
import app.toast.ToastUtils
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.ServiceFactory
import com.tormeren.duobao.extra.ad.AdCallback
import com.tormeren.duobao.extra.ad.CommonAdHelper
import com.tormeren.duobao.model.jsbridge.ImageTextPositionModel
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.LogoutCallback
import com.tormeren.duobao.utils.MineInfoLoader
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.viewmodel.GainRewardViewModel
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import event.CoinFlyEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import service.ServiceLocator
import org.greenrobot.eventbus.EventBus

/**
 * Every dialog is shown on the activity's supportFragmentManager, and the video runs in the
 * activity's lifecycleScope, so collecting the video result stops when that activity is destroyed.
 */
class RewardManager(val activity: FragmentActivity) {

    /**
     * Stays null until registerRewardInterfaceListener creates it with the response callback.
     */
    var gainRewardViewModel: GainRewardViewModel? = null
    /**
     * Holds only the dialog opened by handleRewardData when a multiplied claim is offered. The
     * result dialogs from showRewardDialog are not stored here, so the video collector never
     * dismisses them.
     */
    var rewardDialog: BaseRewardDialog? = null
    var listener: RewardHelperListener? = null
    /**
     * The initial -1 matches no branch of any when in this class, so no per-type analytics or
     * dialog choice applies until a real type is stored. Odd values select the claim analytics; in
     * showRewardDialog each even value shares its label with the odd value just below it.
     */
    var rewardType: Int = -1
    /**
     * Passed as the first argument of onMessage only when a verified video ends for types 17 or
     * 18; all other types pass null.
     */
    var message: String = ""
    var rewardCode: String? = null
    /**
     * This class never changes this flag. Both result dialogs report its current value to
     * onLoadingChanged when they close.
     */
    var isLoading: Boolean = false
    /**
     * Set to true only by a verified video for types other than 17 and 18, and never reset here.
     * It picks "double" or "alone" in the close analytics and the first code passed to
     * trackEndShow when no multiplied option is left.
     */
    var isDoubleReward: Boolean = false
    var isNewUserReward: Boolean = false
    // The id of the reward being claimed; the doubled claim after the video sends the same id.
    // (A float icon's "more" goes in message, which its claim after the video sends.)
    var rewardParam: String? = null
    var handled: Boolean = false


    /**
     * Handles each claim response. It stops if the activity is already destroyed. On code 0 it
     * refreshes account data and notifies the listener; on any other code it shows the server
     * message as a toast. In both cases it counts the click for types 1, 3 and 5. A null response
     * only shows a network-failure toast.
     */
    private inner class RegisterRewardInterfaceListener1(
        private val listener: RewardHelperListener?
    ) : (DataResponse<RewardDetailInfo>?) -> Unit {
        override fun invoke(m: DataResponse<RewardDetailInfo>?) {

            // Toasts and listener callbacks are skipped here because the response can arrive after
            // the activity has gone.
            if (ActivityUtils.isDestroyed(activity)) {
                return
            }
            if (m != null) {
                if (m.code == 0) {
                    MineInfoLoader.fetchMineInfo()
                    // Requests the user info again, sending the risk device id, and hands the
                    // response to LogoutCallback.
                    ServiceFactory.createService(ServiceLocator.create(MainApi::class.java).getUserInfo(), ApiService::class.java).fetchUserInfo(RiskInfo.getSmdid()).enqueue(LogoutCallback())
                    // Posts to the default EventBus, so every registered subscriber of
                    // CoinFlyEvent receives it, even outside this activity.
                    EventBus.getDefault().post(CoinFlyEvent(1))
                    // Uses the listener captured at registration, not the listener field, so
                    // assigning the field later does not redirect this call.
                    listener?.onRewardDataLoaded(m.data)

                } else {
                    ToastUtils.show(activity, m.msg)
                }
                // Runs for failed codes as well as for success. Each branch logs the stored count
                // and then saves the count plus one. For example, with a box count of 2 it logs
                // the label ending "_%2" and stores 3.
                when (rewardType) {
                    1 -> {
                        AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_Clcik", "按时分红领取点击_%" + AppPrefs.getHomeBonusClickCount(AppContext.getContext()))
                        // 点击次数增加
                        AppPrefs.setHomeBonusClickCount(AppContext.getContext(), AppPrefs.getHomeBonusClickCount(AppContext.getContext()) + 1)
                    }
                    3 -> {
                        AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_Clcik", AppPrefs.getHomeTzClickCount(AppContext.getContext()).toString())
                        // 点击次数增加
                        AppPrefs.setHomeTzClickCount(AppContext.getContext(), AppPrefs.getHomeTzClickCount(AppContext.getContext()) + 1)
                    }
                    5 -> {
                        AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_Clcik", "首页流量宝箱的点击_%" + AppPrefs.getHomeBoxClickCount(AppContext.getContext()))
                        // 点击次数增加
                        AppPrefs.setHomeBoxClickCount(AppContext.getContext(), AppPrefs.getHomeBoxClickCount(AppContext.getContext()) + 1)
                    }
                }
            }
            // A null response skips the click counters above and produces only this toast.
            if (m == null) {
                ToastUtils.show(activity, "网络请求失败，请稍后再试")
            }
        }
    }

    /**
     * Handles each result that the rewarded-video flow emits. Unverified results are ignored, and
     * the reward dialog then stays open.
     */
    private class RewardVideoCollector(private val manager: RewardManager) : FlowCollector<AdRewardResultModel> {
        override suspend fun emit(adRewardResultModel: AdRewardResultModel) {

            if (adRewardResultModel.verify) {
                // Types 17 and 18 pass message along and leave isDoubleReward as it is. The extra
                // data string is null when successInfo or its data is missing.
                if ((17 == manager.rewardType) || (18 == manager.rewardType)) {
                    manager.listener?.onMessage(manager.message, adRewardResultModel.successInfo?.getDataN()?.dataNStr)
                } else {

                    // Set before onMessage runs, so anything the listener starts from here, such
                    // as a result dialog closing later, already sees the doubled state.
                    manager.isDoubleReward = true
                    manager.listener?.onMessage(null, adRewardResultModel.successInfo?.getDataN()?.dataNStr)
                }

                // dismissAllowingStateLoss still dismisses when the activity has saved its state,
                // a case where a plain dismiss would throw.
                manager.rewardDialog?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Logs that the special ad page was closed. A blank more chooses the label for the page after
     * a multiplied claim; a non-blank more chooses the label for the page after an immediate
     * claim.
     */
    private class NormalAdCloseAction(
        private val model: NormalRewardModel,
        private val manager: RewardManager
    ) : () -> Unit {
        override fun invoke() {
            if (model.more.isNullOrBlank()) {
                AnalyticsHelper.logEvent(manager.activity, "db_page_click", "多倍领取后关闭奖励的特殊广告页面关闭")
            } else {
                AnalyticsHelper.logEvent(manager.activity, "db_page_click", "立即领取后的特殊广告页面关闭")
            }
        }
    }


    /**
     * Logs a click on the special ad dialog, with the label chosen by more in the same way as
     * NormalAdCloseAction.
     */
    private class NormalAdClickAction(
        private val model: NormalRewardModel,
        private val manager: RewardManager
    ) : () -> Unit {
        override fun invoke() {
            if (model.more.isNullOrBlank()) {
                AnalyticsHelper.logEvent(manager.activity, "db_page_click", "多倍领取后特殊广告弹窗广告的点击")
            } else {
                AnalyticsHelper.logEvent(manager.activity, "db_page_click", "立即领取后特殊广告弹窗广告的点击")
            }
        }
    }

    /**
     * The helper's listener gets every claim result, and the view model sends the claims.
     */
    fun registerRewardInterfaceListener(listener: RewardHelperListener) {
        this.listener = listener
        // The callback keeps its own reference to this listener, while the dialog callbacks read
        // the listener field when they run.
        gainRewardViewModel = GainRewardViewModel(RegisterRewardInterfaceListener1(listener))
    }

    /**
     * Shows the result of a single claim: position 1 the result dialog, 2 the box result dialog.
     */
    fun handleReward(rewardModel: NormalRewardModel?, position: Int) {
        // A null model shows nothing and calls no listener.
        if (rewardModel != null) {
            showRewardDialog(rewardModel, position)
        }
    }

    fun playRewardVideo() {
        // collect suspends until the video flow completes, so this coroutine lives for the whole
        // video. Each emitted result goes through RewardVideoCollector.
        activity.lifecycleScope.launch {
            AdRewardClient.showRewardVideo(activity).collect(RewardVideoCollector(this@RewardManager))
        }
    }

    /**
     * Reports a claim result in one of two ways. If the result still offers a multiplied claim
     * (more is not blank), it shows a dialog: closing the dialog takes the single reward, and
     * clicking it asks for the multiplied one. If more is blank, it passes the model straight to
     * onRewardFailed. The image path runs when both openType and showType are blank; otherwise the
     * box path runs.
     */
    fun handleRewardData(bean: RewardDetailInfo?) {

        // Runs before the null check, so this cache event is recorded even when bean is null or
        // has no reward type.
        when (rewardType) {
            1 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_accumulate_reward")
            3 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_challenge_reward")
            5 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_box_reward")
            7 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_sign_reward")
            9 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_count_reward")
            13 -> RewardCache.getInstance().onEvent("type_umeng_tipdialog_reward", "type_task_reward")
        }

        if (bean == null) return

        // Without a reward type no model is built and the listener is not called; the only output
        // is a toast.
        if (bean.reward?.type.isNullOrBlank()) {
            ToastUtils.show(activity, "缺少type")
            return
        }
        if (bean.more.isNullOrBlank()) {
            AnalyticsHelper.logEvent(activity, "db_page_click", "多倍领取后的奖励弹窗")
        } else {
            AnalyticsHelper.logEvent(activity, "db_page_click", "可直接领取奖励弹窗")
        }

        val openType = bean.openType
        if (openType.isNullOrBlank() && bean.showType.isNullOrBlank()) {
            // Type "1" shows an image and no button. Type "2" shows a currency button and a
            // different image. Any other type keeps the money text as the button and has an empty
            // url. For example, type "2" with money "0.30" gives the button "￥0.30" and a title
            // that reads 0.30 元.
            var button: String? = bean.reward?.money
            // The !! cannot throw here, because a type equal to "2" means reward is not null.
            val title = if (bean.reward?.type == "2") {
                "恭喜获得<font color='#efaf25'>" + bean.reward!!.money + "元</font>现金红包"
            } else {
                "恭喜获得<font color='#efaf25'>" + bean.reward?.money + "</font>金币"
            }
            var url: String
            if (bean.reward?.type == "1") {
                url = "res://com.tormeren.duobao/2131165782"
                button = null
            } else {
                url = ""
            }
            if (bean.reward?.type == "2") {
                button = "￥" + bean.reward!!.money
                url = "res://com.tormeren.duobao/2131165784"
            }
            // Always holds exactly one entry, which is empty for reward types other than "1" and
            // "2".
            val imageRes = mutableListOf<String>()
            imageRes.add(url)
            val imageTextPositionModel = ImageTextPositionModel(
                "63", "78", "54", "22"
            )
            val more = bean.more
            // No tag is shown when no multiplied claim is offered. Type 11 gets its own wording;
            // every other type gets the generic multiplied-reward tag.
            val vipTag1: String? = if (more.isNullOrBlank()) {
                null
            } else if (rewardType == 11) {
                "翻倍领取"
            } else "多倍奖励"
            // The arguments are positional, so their order must follow the NormalRewardModel
            // constructor exactly. In this path the button text comes before the title.
            val normalRewardModel = NormalRewardModel(
                imageRes,
                imageTextPositionModel,
                button,
                title,
                vipTag1,
                "1",
                null,
                null,
                bean.more,
                null,
                bean.more_status,
                null,
                null,
                null,
                null,
                0,
                null,
                "local",
                null,
                bean.reward?.money,
                bean.reward?.couponsText,
                bean.reward?.red_envelope_currency,
            )
            if (RewardDialogTracker.isFirstDay && rewardType == 1) {
                AnalyticsHelper.logEvent(activity, "1Day_AS_Reward_Show", "首日领取按时分红奖励弹窗的展示")
            }
            // The red-bag dialog used for types 3, 13 and 15 does not receive the model, and its
            // close callback does nothing. Only its click reports a claim.
            if (!normalRewardModel.more.isNullOrBlank()) {
                RewardDialogTracker.trackDoubleShow(rewardType)
                if (rewardType == 3 || rewardType == 13 || rewardType == 15) {
                    rewardDialog = CommonAdHelper.showRedBagNormalDialog(activity,
                            activity.supportFragmentManager,
                        object : AdCallback {
                            override fun show() {
                            }

                            override fun close() {
                            }

                            override fun click() {
                                listener?.onRewardClaimed(rewardType, normalRewardModel)
                            }
                        }
                    )
                } else {
                    rewardDialog = CommonAdHelper.showNormalRewardDialog(activity,
                            activity.supportFragmentManager,
                        normalRewardModel,
                        object : AdCallback {
                            override fun show() {
                            }

                            // Closing this dialog counts as choosing the single reward. It is
                            // tracked with end code 2 and reported through onRewardReceived with
                            // position 1.
                            override fun close() {
                                if (RewardDialogTracker.isFirstDay && rewardType == 1) {
                                    AnalyticsHelper.logEvent(activity, "1Day_AS_Alone_Click", "首日领取按时分红奖励选择单倍领取的点击")
                                }
                                RewardDialogTracker.trackEndShow(rewardType, 2)
                                RewardDialogTracker.trackAloneClick(rewardType)
                                listener?.onRewardReceived(normalRewardModel, 1)
                            }

                            override fun click() {
                                listener?.onRewardClaimed(rewardType, normalRewardModel)
                            }
                        }
                    )
                }
            } else {
                // No multiplied option is left. The end code is 1 if a video already doubled the
                // reward and 2 otherwise. The second argument to onRewardFailed is 1 on this path
                // and 2 on the box path.
                if (isDoubleReward) {
                    RewardDialogTracker.trackEndShow(rewardType, 1)
                } else {
                    RewardDialogTracker.trackEndShow(rewardType, 2)
                }
                listener?.onRewardFailed(normalRewardModel, 1)
            }
        } else {
            // Box path. It is taken when either openType or showType is set, and the model carries
            // both values on to the dialog.
            AnalyticsHelper.logEvent(activity, "db_page_click", "领取宝箱成功_" + bean.openType)
            // Type 7 gets the sign-in success text; every other type gets the generic success
            // text.
            val title = if (rewardType == 7) "签到成功" else "领取成功"
            val button = if (bean.reward?.type == "2") {
                "恭喜获得<font color='#efaf25'>" + bean.reward!!.money + "元</font>现金红包"
            } else {
                "恭喜获得<font color='#efaf25'>" + bean.reward?.money + "</font>金币"
            }
            val more = bean.more
            // Unlike the image path, there is no special wording for type 11.
            val vipTag2: String? = if (more.isNullOrBlank()) {
                null
            } else "多倍奖励"
            val normalRewardModel = NormalRewardModel(
                null, null,
                title,
                button,
                vipTag2,
                "1",
                bean.openType,
                bean.showType,
                bean.more,
                null,
                bean.more_status,
                null,
                null,
                null,
                null,
                0,
                null,
                "local",
                null,
                bean.reward?.money,
                bean.reward?.couponsText,
                bean.reward?.red_envelope_currency
            )
            // Only types 1, 3, 5, 7, 13 and 15 log a show event. Types 9 and 11 still get the
            // dialog, but no show event is logged.
            if (!normalRewardModel.more.isNullOrBlank()) {
                when (rewardType) {
                    1 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_Double_Show", "首页按时分红领取有多倍弹窗的展示")
                    3 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_Double_Show", "首页每日挑战领取有多倍弹窗的展示")
                    5 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_Double_Show", "首页流量宝箱领取有多倍弹窗的展示")
                    7 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_Double_Show", "首页签到宝箱领取有多倍弹窗的展示")
                    13 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_Double_Show", "首页每日任务领取有多倍弹窗的展示")
                    15 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_Double_Show", "首页悬浮icon领取有多倍弹窗的展示")
                }
                rewardDialog = CommonAdHelper.showBoxRewardDialog(activity,
                    activity.supportFragmentManager,
                    normalRewardModel,
                    object : AdCallback {
                        override fun show() {
                        }

                        // As in the image path, closing the dialog takes the single reward, but
                        // the listener receives position 2.
                        override fun close() {
                            RewardDialogTracker.trackEndShow(rewardType, 2)
                            RewardDialogTracker.trackAloneClick(rewardType)
                            listener?.onRewardReceived(normalRewardModel, 2)
                        }

                        override fun click() {
                            // Type 1 also logs a first-day event when RewardDialogTracker reports
                            // the first day. All types then report the claim request.
                            when (rewardType) {
                                1 -> {
                                    if (RewardDialogTracker.isFirstDay) {
                                        AnalyticsHelper.logEvent(AppContext.getContext(), "1Day_AS_Double_Click", "首日领取按时分红奖励选择多倍领取的点击")
                                    }
                                    AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_Double_Clcik", "首页按时分红多倍领取按钮的点击")
                                }
                                3 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_Double_Clcik", "首页每日挑战多倍领取按钮的点击")
                                5 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_Double_Clcik", "首页流量宝箱多倍领取按钮的点击")
                                7 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_Double_Clcik", "首页签到宝箱多倍领取按钮的点击")
                                13 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_Double_Clcik", "首页每日任务多倍领取按钮的点击")
                                15 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_Double_Clcik", "首页悬浮icon多倍领取按钮的点击")
                            }
                            listener?.onRewardClaimed(rewardType, normalRewardModel)
                        }
                    }
                )
            } else {
                // The same end-code rule as the image path, reporting position 2.
                if (isDoubleReward) {
                    RewardDialogTracker.trackEndShow(rewardType, 1)
                } else {
                    RewardDialogTracker.trackEndShow(rewardType, 2)
                }
                listener?.onRewardFailed(normalRewardModel, 2)
            }
        }
    }

    /**
     * A type other than 1 or 2 shows nothing. The clicks of both result dialogs do nothing.
     */
    fun showRewardDialog(rewardResult: NormalRewardModel, type: Int) {
        if (type == 1) {
                    CommonAdHelper.showGetResultDialog(activity,
                            activity.supportFragmentManager,
                rewardResult,
                object : AdCallback {
                    override fun show() {
                        // Only this result dialog logs a video success when it appears. Type 21 is
                        // logged here but has no close analytics.
                        when(rewardType) {
                            1, 2 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "AS")
                            3, 4 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "TZ")
                            5, 6 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "BX")
                            7, 8 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "QD")
                            13, 14 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "RW")
                            15, 16 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "XF")
                            21 -> AnalyticsHelper.logEvent(AppContext.getContext(), "EndClose_Video_Success", "SPLQ")
                        }
                    }

                    override fun close() {
                        // Reports the current isLoading before logging, whatever value was last
                        // stored in the field.
                        listener?.onLoadingChanged(isLoading)
                        // isDoubleReward is true once any verified video has run for a type other
                        // than 17 or 18, because this class never clears it.
                        if (isDoubleReward) {
                            when (rewardType) {
                                1, 2 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_EndClose_Click", "double")
                                3, 4 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_EndClose_Click", "double")
                                5, 6 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_EndClose_Click", "double")
                                7, 8 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_EndClose_Click", "double")
                                13, 14 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_EndClose_Click", "double")
                                15, 16 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_EndClose_Click", "double")
                            }
                    } else {
                        when (rewardType) {
                            1, 2 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_EndClose_Click", "alone")
                            3, 4 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_EndClose_Click", "alone")
                            5, 6 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_EndClose_Click", "alone")
                            7, 8 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_EndClose_Click", "alone")
                            13, 14 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_EndClose_Click", "alone")
                            15, 16 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_EndClose_Click", "alone")
                        }
                    }

                }

                override fun click() {

                }
                }
            )
        } else if (type == 2) {
            // The box result dialog logs nothing when shown. Its close handling is the same as the
            // result dialog's.
            CommonAdHelper.showBoxResultDialog(activity,
                activity.supportFragmentManager,
                rewardResult,
                object : AdCallback {
                    override fun show() {
                    }

                    override fun close() {
                        // Uses the same order as the result dialog: the loading state is reported
                        // first, then the close analytics are logged.
                        listener?.onLoadingChanged(isLoading)
                        if (isDoubleReward) {
                            when (rewardType) {
                                1, 2 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_EndClose_Click", "double")
                                3, 4 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_EndClose_Click", "double")
                                5, 6 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_EndClose_Click", "double")
                                7, 8 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_EndClose_Click", "double")
                                13, 14 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_EndClose_Click", "double")
                                15, 16 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_EndClose_Click", "double")
                            }
                        } else {
                        when (rewardType) {
                            1, 2 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_AS_EndClose_Click", "alone")
                            3, 4 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_TZ_EndClose_Click", "alone")
                            5, 6 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_BX_EndClose_Click", "alone")
                            7, 8 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_QD_EndClose_Click", "alone")
                            13, 14 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_RW_EndClose_Click", "alone")
                            15, 16 -> AnalyticsHelper.logEvent(AppContext.getContext(), "Home_XF_EndClose_Click", "alone")
                        }
                    }
                }

                override fun click() {

                }
                }
            )
        }
    }
}
