/*
 * Drives per-frame updates for counter and frame-by-frame animations, with a type code fixed at
 * construction choosing the branch. Each constructor pairs a target with its payload: a starting
 * value in a Ref.FloatRef for counting, or a completion callback for frames. On each animator
 * tick, onAnimationUpdate casts target and payload back by type, so code and object kinds must
 * match. Counting branches show base plus animated delta as a whole number and snap to the final
 * value once reached.
 */
package com.tormeren.duobao.ui.main.review

import android.animation.ValueAnimator
import com.tormeren.duobao.ui.main.widget.BoxFrameAnimView
import com.tormeren.duobao.ui.main.widget.MainRewardView
import com.tormeren.duobao.ui.main.widget.MobileDataView
import kotlin.jvm.internal.Ref

/**
 * Private, so type, target and payload are only set in the combinations the secondary constructors
 * allow.
 */
class CounterAnimUpdateListener private constructor(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any
) : ValueAnimator.AnimatorUpdateListener {

    constructor(p: ViewMainMobileHeadProvider, ref: Ref.FloatRef) : this(0, p, ref)
    constructor(view: BoxFrameAnimView, callback: () -> Unit) : this(1, view, callback)
    constructor(mainRewardView: MainRewardView, ref: Ref.FloatRef) : this(3, mainRewardView, ref)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val p = target as ViewMainMobileHeadProvider
                val ref = payload as Ref.FloatRef
                p.holder?.dataView?.apply {
                    // Example: base 120.0 and animated value 35 give 155.0, shown as "155"; toInt
                    // drops any fraction.
                    val d = ref.element + (animation.animatedValue as Int)
                    text = d.toInt().toString()
                }
                // Once base plus delta reaches targetValue, the exact target is written, so a
                // fractional base cannot leave the text below it.
                if (ref.element + (animation.animatedValue as Int) >= p.targetValue) {
                    p.holder?.dataView?.apply {
                        text = p.targetValue.toString()
                    }
                }
            }
            1 -> {
                val view = target as BoxFrameAnimView
                val callback = payload as () -> Unit
                // animatedValue is the frame index itself, so the animator range must stay within
                // imgPaths' indices.
                val currentIndex = animation.animatedValue as Int
                val name = view.imgPaths[currentIndex]
                view.currentBitmap = view.loadAssetBitmap(view.context, name)
                // The callback fires on the tick that loads the last frame; postInvalidate then
                // asks for a redraw with the new bitmap.
                if (currentIndex == view.imgPaths.size - 1) {
                    callback.invoke()
                }
                view.postInvalidate()
            }
            2 -> {
                val mobileDataView = target as MobileDataView
                val ref = payload as Ref.FloatRef
                mobileDataView.dataTextView?.apply {
                    val d = ref.element + (animation.animatedValue as Int)
                    text = d.toInt().toString()
                }
                if (ref.element + (animation.animatedValue as Int) >= 0) {
                    mobileDataView.dataTextView?.apply {
                        text = "0"
                    }
                }
            }
            else -> {
                val mainRewardView = target as MainRewardView
                val ref = payload as Ref.FloatRef
                mainRewardView.dataText.apply {
                    val d = ref.element + (animation.animatedValue as Int)
                    text = d.toInt().toString()
                }
                if (ref.element + (animation.animatedValue as Int) >= mainRewardView.amount) {
                    mainRewardView.dataText.apply {
                        text = mainRewardView.amount.toString()
                    }
                }
            }
        }
    }
}
