package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.DispatchRunnable

/**
 * A dialog's close control: counts down [remainingSeconds] one second at a time (DispatchRunnable
 * type 16 drives each step), then shows a white X; tapping the X runs the finish listener.
 */
class CountDownWhiteXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Seconds left before the X shows. */
    var remainingSeconds = 3

    private var finishListener: (() -> Unit)? = null
    private var step: Runnable? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setOnClickListener {
            if (remainingSeconds <= 0) finishListener?.invoke()
        }
    }

    fun setCountFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tick(null)
    }

    override fun onDetachedFromWindow() {
        step?.let { removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    /** Shows the seconds left and schedules the next step, or the X (and runs [callback]) at zero. */
    fun tick(callback: (() -> Unit)?) {
        if (remainingSeconds > 0) {
            text = remainingSeconds.toString()
            isClickable = false
            val next = DispatchRunnable(this, callback)
            step = next
            postDelayed(next, 1000L)
        } else {
            text = "✕"
            isClickable = true
            callback?.invoke()
        }
    }
}
