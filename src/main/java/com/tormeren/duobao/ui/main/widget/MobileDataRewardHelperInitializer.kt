/*
 * Builds a RewardDispatcher from the MobileDataView's context. That context must be a
 * FragmentActivity, or the cast throws ClassCastException.
 */
package com.tormeren.duobao.ui.main.widget

import androidx.fragment.app.FragmentActivity
import com.tormeren.duobao.ui.main.RewardDispatcher

internal class MobileDataRewardHelperInitializer(private val owner: MobileDataView) : () -> RewardDispatcher {

    override fun invoke(): RewardDispatcher {
        val activity = owner.context as FragmentActivity
        return RewardDispatcher(activity)
    }
}
