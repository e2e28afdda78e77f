/*
 * Interface whose default methods forward every corner, border, fill and shadow getter and setter
 * to the ShadowLayoutWrapper of an implementing view. An implementer only has to supply
 * getShadowLayoutWrapper. Each call fetches the wrapper anew, so values are read from and written
 * to whatever instance that call returns.
 */
package ad.shadow

import android.annotation.TargetApi
import androidx.annotation.ColorInt

interface ShadowView {
    fun getCornerRadii(): FloatArray {
        return getShadowLayoutWrapper().getCornerRadii()
    }

    fun getRadius(): Int {
        return getShadowLayoutWrapper().getRadius()
    }

    fun getShadowAlpha(): Float {
        return getShadowLayoutWrapper().getShadowAlpha()
    }

    fun getShadowColor(): Int {
        return getShadowLayoutWrapper().getShadowColor()
    }

    fun getShadowElevation(): Int {
        return getShadowLayoutWrapper().getShadowElevation()
    }

    /**
     * The only abstract member; every default method calls it once per use.
     */
    fun getShadowLayoutWrapper(): ShadowLayoutWrapper

    fun setBorderColor(@ColorInt borderColor: Int) {
        getShadowLayoutWrapper().setBorderColor(borderColor)
    }

    fun setBorderWidth(borderWidth: Int) {
        getShadowLayoutWrapper().setBorderWidth(borderWidth)
    }

    fun setCornerRadii(radii: FloatArray) {
        getShadowLayoutWrapper().setCornerRadii(radii)
    }

    fun setRadius(radius: Int) {
        getShadowLayoutWrapper().setRadius(radius)
    }

    fun setShadowAlpha(shadowAlpha: Float) {
        getShadowLayoutWrapper().setShadowAlpha(shadowAlpha)
    }

    @TargetApi(28)
    fun setShadowColor(shadowColor: Int) {
        getShadowLayoutWrapper().setShadowColor(shadowColor)
    }

    fun setShadowElevation(shadowElevation: Int) {
        getShadowLayoutWrapper().setShadowElevation(shadowElevation)
    }

    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        getShadowLayoutWrapper().setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
    }

    fun setSolidColor(@ColorInt solidColor: Int) {
        getShadowLayoutWrapper().setSolidColor(solidColor)
    }
}
