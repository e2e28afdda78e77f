package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Horizontal progress bar of the withdraw-voucher progress, with progressText ("37.5") and a percent
 * sign drawn at the end of the filled part. Nothing is drawn until showing is set.
 */
class GetCoinProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var showing = false
    var progressText: String = ""
    var maxProgress = 100
    var progress = 0

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE5D5") }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5B3B") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * density
        textAlign = Paint.Align.RIGHT
    }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showing) return
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val max = if (maxProgress > 0) maxProgress else 100
        val filled = width * progress.coerceIn(0, max) / max.toFloat()
        if (filled > 0) {
            rect.set(0f, 0f, filled.coerceAtLeast(height.toFloat()), height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, barPaint)
        }
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText("$progressText%", rect.right - radius / 2, baseline, textPaint)
    }
}
