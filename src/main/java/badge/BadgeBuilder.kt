package badge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

/**
 * Draws a badge in the overlay of the view given to bindTarget. A null text hides it, an empty
 * text is a dot.
 */
class BadgeBuilder(private val context: Context) : Drawable(), BadgeView {
    private var target: View? = null
    private var text: String? = null
    private var padding = dp(4f)
    private var gravityOffset = 0f
    private var badgeGravity = Gravity.END or Gravity.TOP
    private var strokeWidth = 0f
    var showShadow = true
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = dp(10f)
    }
    private val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        setBounds(0, 0, v.width, v.height)
    }

    private fun dp(value: Float) = value * context.resources.displayMetrics.density

    private fun size(value: Float, isDp: Boolean) = if (isDp) dp(value) else value

    fun bindTarget(view: View): BadgeBuilder {
        target?.let {
            it.overlay.remove(this)
            it.removeOnLayoutChangeListener(layoutListener)
        }
        target = view
        setBounds(0, 0, view.width, view.height)
        view.addOnLayoutChangeListener(layoutListener)
        view.overlay.add(this)
        return this
    }

    fun setBadgeTextSize(size: Float, isDp: Boolean): BadgeBuilder {
        textPaint.textSize = size(size, isDp)
        invalidateSelf()
        return this
    }

    fun setBadgePadding(padding: Float, isDp: Boolean): BadgeBuilder {
        this.padding = size(padding, isDp)
        invalidateSelf()
        return this
    }

    fun setGravityOffset(offset: Float, isDp: Boolean): BadgeBuilder {
        gravityOffset = size(offset, isDp)
        invalidateSelf()
        return this
    }

    fun setBadgeGravity(gravity: Int): BadgeBuilder {
        badgeGravity = gravity
        invalidateSelf()
        return this
    }

    fun stroke(color: Int, width: Float, isDp: Boolean): BadgeBuilder {
        strokePaint.color = color
        strokeWidth = size(width, isDp)
        strokePaint.strokeWidth = strokeWidth
        invalidateSelf()
        return this
    }

    fun setBadgeBackgroundColor(color: Int): BadgeBuilder {
        backgroundPaint.color = color
        invalidateSelf()
        return this
    }

    fun invalidate() {
        if (showShadow) {
            backgroundPaint.setShadowLayer(dp(1f), 0f, dp(1f), 0x33000000)
        } else {
            backgroundPaint.clearShadowLayer()
        }
        invalidateSelf()
    }

    /** -1 shows a dot, 0 hides the badge, above 99 shows "99+". */
    override fun setBadgeNumber(number: Int): BadgeView {
        text = when {
            number < 0 -> ""
            number == 0 -> null
            number > 99 -> "99+"
            else -> number.toString()
        }
        invalidateSelf()
        return this
    }

    override fun setBadgeText(text: String?): BadgeView {
        this.text = text
        invalidateSelf()
        return this
    }

    override fun hide(animate: Boolean) {
        text = null
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val value = text ?: return
        val height = if (value.isEmpty()) padding * 2 else textPaint.textSize + padding
        val width = if (value.isEmpty()) height else maxOf(height, textPaint.measureText(value) + padding * 2)
        val area = bounds
        val horizontal = badgeGravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val vertical = badgeGravity and Gravity.VERTICAL_GRAVITY_MASK
        val left = when (horizontal) {
            Gravity.START, Gravity.LEFT -> area.left + gravityOffset
            Gravity.CENTER_HORIZONTAL -> area.exactCenterX() - width / 2
            else -> area.right - width - gravityOffset
        }
        val top = when (vertical) {
            Gravity.BOTTOM -> area.bottom - height - gravityOffset
            Gravity.CENTER_VERTICAL -> area.exactCenterY() - height / 2
            else -> area.top + gravityOffset
        }
        val rect = RectF(left, top, left + width, top + height)
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint)
        if (strokeWidth > 0) {
            canvas.drawRoundRect(rect, height / 2, height / 2, strokePaint)
        }
        if (value.isNotEmpty()) {
            val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(value, rect.centerX(), baseline, textPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
