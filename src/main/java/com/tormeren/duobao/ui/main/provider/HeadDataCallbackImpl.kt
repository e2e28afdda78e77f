/*
 * Receives traffic statistics from ActivityRewardUtils and refreshes the rotating text on a head
 * card. One class serves two head providers. Each public constructor fixes a mode, and
 * onTrafficLoaded casts the stored data, provider and holder back to that mode's types. Mode 0
 * ignores the stats and only restarts the text rotation from the task's message list. Mode 1 first
 * puts a traffic usage line at the front of the state's message list, then restarts the rotation
 * the same way. Restarting removes the provider's pending runnable before a new one is stored and
 * run, so each provider keeps a single rotation loop.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import com.tormeren.duobao.ui.main.review.StateHolder
import com.tormeren.duobao.ui.main.review.ViewMainMobileHeadProvider
import com.tormeren.duobao.utils.ActivityRewardUtils
import app.model.NetworkTrafficStats
import app.model.TrafficFormatInfo

/**
 * The fields are typed Any so one instance can hold either provider's objects. The mode must match
 * the types that were passed in, or the casts in onTrafficLoaded throw.
 */
class HeadDataCallbackImpl private constructor(
    private val data: Any,
    private val provider: Any,
    private val holder: Any,
    private val mode: Int
) : ActivityRewardUtils.HeadDataCallback {

    constructor(
        data: TaskWrapper,
        provider: MainMobileHeadProvider,
        holder: MainMobileHeadViewHolder
    ) : this(data = data, provider = provider, holder = holder, mode = 0)

    constructor(
        data: StateHolder,
        provider: ViewMainMobileHeadProvider,
        holder: com.tormeren.duobao.ui.main.review.MainMobileHeadViewHolder
    ) : this(data = data, provider = provider, holder = holder, mode = 1)

    override fun onTrafficLoaded(stats: NetworkTrafficStats) {
        if (mode == 0) {
            val taskData = data as TaskWrapper
            val taskProvider = provider as MainMobileHeadProvider
            val taskHolder = holder as MainMobileHeadViewHolder
            val message = taskData.task.message
            if (message != null) {
                val textSwitcher = taskHolder.textSwitcher
                textSwitcher.setVisibility(View.VISIBLE)
                // The switcher is made visible before this check and hidden again when the list is
                // empty. A non-empty list is required because TextSwitchRunnable picks its text by
                // an index modulo the list size.
                if (!message.isEmpty()) {
                    if (taskProvider.pendingTask != null) {
                        taskProvider.mainHandler.removeCallbacks(taskProvider.pendingTask!!)
                    }
                    val runnable = TextSwitchRunnable(taskProvider, message, textSwitcher)
                    taskProvider.pendingTask = runnable
                    textSwitcher.setVisibility(View.VISIBLE)
                    // Running the runnable directly shows the next text at once and schedules each
                    // later switch 3000 ms apart.
                    runnable.run()
                } else {
                    textSwitcher.setVisibility(View.GONE)
                }
            } else {
                taskHolder.textSwitcher.setVisibility(View.GONE)
            }
        } else {
            val followData = data as StateHolder
            val followProvider = provider as ViewMainMobileHeadProvider
            val followHolder = holder as com.tormeren.duobao.ui.main.review.MainMobileHeadViewHolder
            try {
                val type = stats.type
                var traffic: TrafficFormatInfo
                // Type 1 sums today's mobile and Wi-Fi byte counts. Any other type sums the
                // low-prefixed counts instead. For example, 1024 mobile bytes and 2048 Wi-Fi bytes
                // are passed to formatBytes as 3072.
                if (type == 1) {
                    traffic = ActivityRewardUtils.formatBytes(stats.todayMobile.value.originCount + stats.todayWifi.value.originCount)
                    val message = followData.state.message
                    if (message != null) {
                        // Inserting at index 0 puts the usage line first in the rotation. This
                        // method never removes an earlier line, so each call adds another one.
                        message.add(0, "累计上网使用了" + traffic.formatStr + traffic.formatUnit + "流量")
                    }
                } else {
                    traffic = ActivityRewardUtils.formatBytes(stats.lowMobile.value.originCount + stats.lowWifi.value.originCount)
                    val message2 = followData.state.message
                    if (message2 != null) {
                        message2.add(0, "累计上网使用了" + traffic.formatStr + traffic.formatUnit + "流量")
                    }
                }
            } catch (ignored: Exception) {
            }
            val message = followData.state.message
            if (message != null) {
                val textSwitcher = followHolder.textSwitcher
                textSwitcher.setVisibility(View.VISIBLE)
                if (!message.isEmpty()) {
                    val pendingTask = followProvider.pendingTask
                    if (pendingTask != null) {
                        followProvider.handler.removeCallbacks(pendingTask)
                    }
                    val runnable = com.tormeren.duobao.ui.main.review.TextSwitchRunnable(followProvider, message, textSwitcher)
                    followProvider.pendingTask = runnable
                    textSwitcher.setVisibility(View.VISIBLE)
                    runnable.run()
                } else {
                    textSwitcher.setVisibility(View.GONE)
                }
            } else {
                followHolder.textSwitcher.setVisibility(View.GONE)
            }
        }
    }
}
