/*
 * Lets a FrameLayout carry shadow, corner-radius, border and fill settings by implementing
 * ShadowView and holding a ShadowLayoutImpl that was created with this view. The helper is handed
 * out through getShadowLayoutWrapper, and every getter and setter here only forwards to its
 * inherited implementation, so none of that behaviour is coded in this class.
 */
package com.dratetia.support.shadowlayout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import ad.shadow.ShadowLayoutImpl
import ad.shadow.ShadowLayoutWrapper
import ad.shadow.ShadowView

open class ShadowFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), ShadowView {

    /**
     * Initialised after the FrameLayout constructor returns, so this field is still null while
     * that constructor runs; defStyleAttr 0 matches the value passed to FrameLayout.
     */
    private val shadowHelper = ShadowLayoutImpl(context, attrs, 0, this)

    override fun getShadowLayoutWrapper(): ShadowLayoutWrapper =
        shadowHelper

    override fun getRadius(): Int {
        return super.getRadius()
    }

    override fun getCornerRadii(): FloatArray {
        return super.getCornerRadii()
    }

    override fun getShadowElevation(): Int {
        return super.getShadowElevation()
    }

    override fun getShadowAlpha(): Float {
        return super.getShadowAlpha()
    }

    override fun getShadowColor(): Int {
        return super.getShadowColor()
    }

    override fun setRadius(radius: Int) {
        super.setRadius(radius)
    }

    override fun setCornerRadii(radii: FloatArray) {
        super.setCornerRadii(radii)
    }

    override fun setShowBorderOnlyBeforeL(flag: Boolean) {
        super.setShowBorderOnlyBeforeL(flag)
    }

    override fun setBorderColor(@ColorInt color: Int) {
        super.setBorderColor(color)
    }

    override fun setBorderWidth(width: Int) {
        super.setBorderWidth(width)
    }

    override fun setSolidColor(@ColorInt color: Int) {
        super.setSolidColor(color)
    }

    override fun setShadowElevation(elevation: Int) {
        super.setShadowElevation(elevation)
    }

    override fun setShadowAlpha(shadowAlpha: Float) {
        super.setShadowAlpha(shadowAlpha)
    }

    @TargetApi(Build.VERSION_CODES.P)
    override fun setShadowColor(shadowColor: Int) {
        super.setShadowColor(shadowColor)
    }
}
