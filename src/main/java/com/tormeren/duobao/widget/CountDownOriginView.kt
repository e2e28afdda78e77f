package com.tormeren.duobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.DispatchRunnable

/**
 * A round seconds countdown that becomes a close button ("×") when it reaches zero. At zero it
 * runs the count-down-end and auto-finish listeners; a tap then runs the close listener.
 */
class CountDownOriginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var remainingSeconds = 5
    private var onClose: (() -> Unit)? = null
    private var countDownEnd: (() -> Unit)? = null
    private var autoFinish: (() -> Unit)? = null
    private var started = false
    private val finish: () -> Unit = {
        countDownEnd?.invoke()
        autoFinish?.invoke()
    }
    private var pending: Runnable? = null

    init {
        gravity = Gravity.CENTER
        isClickable = false
        setOnClickListener { if (remainingSeconds <= 0) onClose?.invoke() }
    }

    fun setOnClose(action: () -> Unit) {
        onClose = action
    }

    fun setCountDownEnd(action: () -> Unit) {
        countDownEnd = action
        if (started && remainingSeconds <= 0) action()
    }

    fun setAutoFinishListener(action: () -> Unit) {
        autoFinish = action
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!started) {
            started = true
            tick(finish)
        } else if (remainingSeconds > 0) {
            tick(finish)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(pending)
        super.onDetachedFromWindow()
    }

    /** One step of the countdown; DispatchRunnable lowers [remainingSeconds] before each step. */
    fun tick(callback: (() -> Unit)?) {
        if (remainingSeconds > 0) {
            text = remainingSeconds.toString()
            pending = DispatchRunnable(this, finish).also { postDelayed(it, 1000) }
            return
        }
        text = "×"
        isClickable = true
        callback?.invoke()
    }
}
