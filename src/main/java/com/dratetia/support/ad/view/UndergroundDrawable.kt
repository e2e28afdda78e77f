package com.dratetia.support.ad.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A background that stays put while its view's top moves: [content] is drawn shifted up by
 * [offset], the view's current top, so a view that slides down uncovers the image underneath.
 */
class UndergroundDrawable(private val content: Drawable) : Drawable() {

    /** The view's top in its parent; changing it redraws. */
    var offset: Int = 0
        set(value) {
            field = value
            invalidateSelf()
        }

    /** True while a transition moves the view. */
    var isAnimating: Boolean = false

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.translate(0f, -offset.toFloat())
        content.setBounds(bounds.left, 0, bounds.right, content.intrinsicHeight.takeIf { it > 0 } ?: bounds.bottom)
        content.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        content.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        content.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
