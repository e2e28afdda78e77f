/*
 * Wraps a RewardManager built for the given activity and, during construction, registers one
 * listener on it so the manager's callbacks route back into the manager itself. A message becomes
 * a view model action chosen from the current reward type. Received and failed rewards both go to
 * handleReward, a claim starts playRewardVideo, and loaded details go to handleRewardData. The
 * start of loading fires a daily withdraw info request. The listener keeps no state of its own,
 * and every branch reads the manager's fields when the callback arrives.
 */
package com.tormeren.duobao.ui.main.rewardHelper

import androidx.fragment.app.FragmentActivity
import app.api.MainApi
import app.model.RewardDetailInfo
import event.CoinFlyEvent
import service.ServiceLocator
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.utils.DailyWithdrawInfoCallback
import org.greenrobot.eventbus.EventBus

class RewardHelper(val activity: FragmentActivity) {

    /**
     * Property initializers run before the init block, so the manager already exists when the
     * listener below captures it.
     */
    val rewardManager = RewardManager(activity)

    init {
        val listener = object : RewardHelperListener {

            // Reads rewardType, rewardParam and gainRewardViewModel from the manager when the
            // message arrives, so the action reflects whichever reward is current then. A type
            // outside the listed values dispatches nothing, and a null view model skips the
            // dispatch.
            override fun onMessage(
                title: String?,
                content: String?,
            ) {
                with(rewardManager) {
                    // Each reward type is answered with its own action code
                    when (rewardType) {
                        // Each odd type maps to the next even code, for example type 7 dispatches
                        // action 8, with title and content passed through unchanged.
                        1 -> {
                            gainRewardViewModel?.dispatchAction(
                                2,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        3 -> {
                            gainRewardViewModel?.dispatchAction(
                                4,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        5 -> {
                            // Type 5 is the only branch that also posts an event on the default
                            // bus, and it does so before dispatching.
                            EventBus.getDefault()
                                .post(CoinFlyEvent(3))
                            gainRewardViewModel?.dispatchAction(
                                6,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        7 -> {
                            gainRewardViewModel?.dispatchAction(
                                8,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        9 -> {
                            gainRewardViewModel?.dispatchAction(
                                10,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        11 -> {
                            gainRewardViewModel?.dispatchAction(
                                12,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        13 -> {
                            gainRewardViewModel?.dispatchAction(
                                14,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        15 -> {
                            gainRewardViewModel?.dispatchAction(
                                16,
                                rewardParam,
                                title,
                                content
                            )
                        }
                        // Types 17 and 18 share one branch and both dispatch action 17, so the
                        // odd-to-next-even pattern ends here.
                        17, 18 -> {
                            gainRewardViewModel?.dispatchAction(
                                17,
                                rewardParam,
                                title,
                                content
                            )
                        }
                    }
                }
            }

            override fun onRewardReceived(
                rewardModel: NormalRewardModel,
                position: Int,
            ) {
                rewardManager.handleReward(rewardModel, position)
            }

            // Takes the same handleReward path as a success, passing the possibly null model and
            // the position on to the manager.
            override fun onRewardFailed(
                rewardModel: NormalRewardModel?,
                position: Int,
            ) {
                rewardManager.handleReward(rewardModel, position)
            }

            // The position and model are not used, and a claim only starts the reward video.
            override fun onRewardClaimed(
                position: Int,
                rewardModel: NormalRewardModel,
            ) {
                rewardManager.playRewardVideo()
            }

            override fun onRewardDataLoaded(rewardDetailInfo: RewardDetailInfo?) {
                rewardManager.handleRewardData(rewardDetailInfo)
            }

            // Only the switch into loading does any work: the request is queued asynchronously,
            // and its result goes to a callback built on the manager's activity. Turning loading
            // off does nothing.
            override fun onLoadingChanged(isLoading: Boolean) {
                if (isLoading) {
                    ServiceLocator.get(MainApi::class.java)
                        .getDailyWithdrawInfo()
                        .enqueue(DailyWithdrawInfoCallback(rewardManager.activity))
                }
            }

        }
        rewardManager.registerRewardInterfaceListener(listener)

    }



}
