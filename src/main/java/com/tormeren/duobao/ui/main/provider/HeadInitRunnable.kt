/*
 * Runs a one-off step for a head view holder, chosen by mode. Mode 0 slides xfLayout by
 * xfWeiLayout's top and left offsets over six seconds, then hands both views to
 * BounceAnimatorListener. Any other mode reports dataContent's screen position and size on the
 * EventBus as a GuideHighlight.
 */
package com.tormeren.duobao.ui.main.provider

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import event.GuideHighlight
import org.greenrobot.eventbus.EventBus

class HeadInitRunnable(private val holder: MainMobileHeadViewHolder, private val mode: Int) : Runnable {

    override fun run() {
        if (mode == 0) {
            val xfLayout = holder.xfLayout
            val xfWeiLayout = holder.xfWeiLayout
            // the float animation is started only once
            if (AnimUtilsKt.sRunning) {
                return
            }
            AnimUtilsKt.sRunning = true
            // The offsets come from layout, so they are zero unless the holder's views have
            // already been laid out.
            val objectAnimator = ObjectAnimator.ofFloat(xfLayout, "translationY", 0.0f, xfWeiLayout.top.toFloat())
            val objectAnimator2 = ObjectAnimator.ofFloat(xfLayout, "translationX", 0.0f, xfWeiLayout.left.toFloat())
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(objectAnimator2, objectAnimator)
            animatorSet.setDuration(6000L)
            animatorSet.start()
            animatorSet.addListener(BounceAnimatorListener(xfLayout, xfWeiLayout))
        } else {
            val locationCache = IntArray(2)
            // The screen location is also only meaningful after layout; the array receives x at
            // index 0 and y at index 1.
            holder.dataContent.getLocationOnScreen(locationCache)
            EventBus.getDefault().post(GuideHighlight(1,
                locationCache[0], locationCache[1], holder.dataContent.getWidth(),
                holder.dataContent.getHeight()
            ))
        }
    }
}
