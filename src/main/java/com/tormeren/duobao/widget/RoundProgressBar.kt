package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top as the progress (0 to 100) grows.
 */
class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var progress = 0

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }

    private val bounds = RectF()

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = ringPaint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        ringPaint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, ringPaint)
        ringPaint.color = Color.RED
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, ringPaint)
    }
}
