/*
 * Runs one of three deferred UI updates chosen by its constructors: a counter animation on
 * ViewMainMobileHeadProvider, one on MainRewardView, or a panel style switch on
 * TrafficManagerActivity. Both counting branches keep one order: save the old value in a
 * Ref.FloatRef, raise the stored value at once, animate the shown delta from zero over 500 ms
 * through CounterAnimUpdateListener, then refresh state.
 */
package com.tormeren.duobao.ui.main.review

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.tormeren.duobao.ui.main.widget.MainRewardView
import com.tormeren.duobao.ui.tool.TrafficManagerActivity
import kotlin.jvm.internal.Ref

class HeadAnimRunnable private constructor(@JvmField val type: Int, @JvmField val target: Any, @JvmField val v: Int) : Runnable {

    constructor(p: ViewMainMobileHeadProvider, v: Int) : this(0, p, v)
    constructor(v: MainRewardView, t: Int) : this(2, v, t)
    constructor(a: TrafficManagerActivity, t: Int) : this(3, a, t)

    override fun run() {
        when(type) {
            0 -> {
                val p = target as ViewMainMobileHeadProvider
                val ref = Ref.FloatRef()
                ref.element = p.currentValue
                // The stored value jumps to its final amount before the animation starts; only the
                // text catches up. Example: currentValue 100, v 5, lastProgress 2.0 give
                // currentValue 110 and an animation from 0 to 10.
                p.currentValue += v * p.lastProgress
                val anim = ValueAnimator.ofInt(0, (v * p.lastProgress).toInt())
                anim.addUpdateListener(CounterAnimUpdateListener(p, ref))
                anim.duration = 500L
                anim.interpolator = LinearInterpolator()
                anim.start()
                p.refreshHeadState()
            }
            2 -> {
                val v = target as MainRewardView
                val ref = Ref.FloatRef()
                ref.element = v.progress
                v.progress += v.rate * this.v
                val anim = ValueAnimator.ofInt(0, (this.v * v.rate).toInt())
                anim.addUpdateListener(CounterAnimUpdateListener(v, ref))
                anim.duration = 500L
                anim.interpolator = LinearInterpolator()
                anim.start()
                v.checkProgress()
            }
            else -> {
                val a = target as TrafficManagerActivity
                val panel = a.mainMobileTrafficProvider
                panel.selectedPosition = v
                // Positions 1 and 2 select type 1, 3 and 4 select type 2; odd positions use the
                // first style, even ones the second. Any other value only updates
                // selectedPosition.
                when (v) {
                    1 -> {
                        panel.holder.typeView.setCurrentType(1)
                        panel.useFirstStyle()
                    }
                    2 -> {
                        panel.holder.typeView.setCurrentType(1)
                        panel.useSecondStyle()
                    }
                    3 -> {
                        panel.holder.typeView.setCurrentType(2)
                        panel.useFirstStyle()
                    }
                    4 -> {
                        panel.holder.typeView.setCurrentType(2)
                        panel.useSecondStyle()
                    }
                }
            }
        }
    }
}
