package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.DispatchRunnable

/**
 * A close button behind a seconds countdown: it counts down from [remainingSeconds] once
 * attached, then shows the close icon, which runs [end] when tapped if [closable].
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var remainingSeconds = 3
    val countdown: Int get() = remainingSeconds
    var closable = true
    var end: (() -> Unit)? = null
    var onCloseAction: (() -> Unit)?
        get() = end
        set(value) {
            end = value
        }

    private val label = TextView(context)
    val closeButton = ImageView(context)
    private var started = false
    private val finish: () -> Unit = { }
    private var pending: Runnable? = null

    init {
        label.setTextColor(Color.WHITE)
        label.gravity = Gravity.CENTER
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.visibility = View.GONE
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bindCloseAction(action: () -> Unit) {
        end = action
    }

    fun setOnCloseListener(action: () -> Unit) {
        end = action
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!started) {
            started = true
            tick(null)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(pending)
        started = false
        super.onDetachedFromWindow()
    }

    /** One step of the countdown; DispatchRunnable lowers [remainingSeconds] before each step. */
    fun tick(callback: (() -> Unit)?) {
        if (remainingSeconds > 0) {
            label.text = remainingSeconds.toString()
            pending = DispatchRunnable(this, finish).also { postDelayed(it, 1000) }
            return
        }
        label.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
        if (closable) {
            closeButton.setOnClickListener { end?.invoke() }
        }
        callback?.invoke()
    }
}
