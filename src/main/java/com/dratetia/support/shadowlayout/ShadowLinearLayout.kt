/*
 * Applies the same pattern to a LinearLayout: a ShadowLayoutImpl built with this view backs
 * getShadowLayoutWrapper, and each getter and setter forwards to the inherited implementation. The
 * expression bodies take their return types from the inherited methods, so a change to those
 * signatures carries through here.
 */
package com.dratetia.support.shadowlayout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import ad.shadow.ShadowLayoutImpl
import ad.shadow.ShadowLayoutWrapper
import ad.shadow.ShadowView

open class ShadowLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), ShadowView {

    /**
     * Created only after the LinearLayout constructor finishes, so it is null while that
     * constructor runs.
     */
    private var shadowHelper = ShadowLayoutImpl(context, attrs, 0, this)
    override fun getShadowLayoutWrapper(): ShadowLayoutWrapper = shadowHelper

    override fun getRadius() = super.getRadius()
    override fun getCornerRadii() = super.getCornerRadii()
    override fun getShadowElevation() = super.getShadowElevation()
    override fun getShadowAlpha() = super.getShadowAlpha()
    override fun getShadowColor() = super.getShadowColor()

    override fun setRadius(radius: Int) = super.setRadius(radius)
    override fun setCornerRadii(radii: FloatArray) = super.setCornerRadii(radii)
    /**
     * The flag is passed on unchanged.
     */
    override fun setShowBorderOnlyBeforeL(fromXml: Boolean) =
        super.setShowBorderOnlyBeforeL(fromXml)

    override fun setBorderColor(@ColorInt borderColor: Int) =
        super.setBorderColor(borderColor)

    override fun setBorderWidth(borderWidth: Int) = super.setBorderWidth(borderWidth)
    override fun setSolidColor(@ColorInt solidColor: Int) = super.setSolidColor(solidColor)
    override fun setShadowElevation(elevation: Int) = super.setShadowElevation(elevation)
    override fun setShadowAlpha(shadowAlpha: Float) = super.setShadowAlpha(shadowAlpha)

    /**
     * Lint-only API 28 marker; no runtime version check is added.
     */
    @TargetApi(Build.VERSION_CODES.P)
    override fun setShadowColor(shadowColor: Int) = super.setShadowColor(shadowColor)
}
