package com.tormeren.duobao.ui.main.provider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * The "checking" overlay of the traffic card: a line sweeps down and up over the card, then the
 * callback puts the figures on the card.
 */
class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Fills the card's views once the sweep is over. */
    interface SetDataToViewCallback {
        fun setDataToHolderView()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF8A3D") }
    private var bounceRange = Int.MAX_VALUE
    private var lineY = 0f
    private var animator: ValueAnimator? = null

    /** Places the overlay this many pixels below the top of its parent. */
    fun setMarginTop(top: Int): CheckableImageView {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = top
            layoutParams = it
        }
        return this
    }

    /** Sizes the overlay to cover the card. */
    fun setBg(width: Int, height: Int): CheckableImageView {
        layoutParams?.let {
            it.width = width
            it.height = height
            layoutParams = it
        }
        return this
    }

    /** The farthest the line travels down, in pixels; the view's height bounds it too. */
    fun setBounceRange(range: Int): CheckableImageView {
        bounceRange = range
        return this
    }

    fun startCheck(callback: SetDataToViewCallback) {
        animator?.cancel()
        val range = minOf(bounceRange, if (height > 0) height else bounceRange).toFloat()
        animator = ValueAnimator.ofFloat(0f, range, 0f).apply {
            duration = 1500
            addUpdateListener {
                lineY = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        visibility = GONE
                        callback.setDataToHolderView()
                    }
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, lineY, width.toFloat(), lineY + 4f * resources.displayMetrics.density, paint)
    }
}
