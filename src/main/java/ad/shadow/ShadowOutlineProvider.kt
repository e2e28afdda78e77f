/*
 * Builds a view's outline from its background drawable. It then sets the outline alpha to zero
 * when alphaMode is 0, and otherwise to the shadow alpha from the shared ShadowLayoutImpl.
 */
package ad.shadow

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ShadowOutlineProvider(val alphaMode: Int, val settings: ShadowLayoutImpl) : ViewOutlineProvider() {


    override fun getOutline(view: View, outline: Outline) {
        val w = view.width
        val h = view.height
        if (w == 0 || h == 0) {
            // when width or height equals zero, skip calculate outline
            return
        }
        // With no background, the outline shape is left as passed in and only its alpha is set.
        val background = view.background
        background?.getOutline(outline)

        val outlineAlpha = if (alphaMode == 0) {
            0.0f
        } else {
            settings.shadowAlpha
        }
        outline.setAlpha(outlineAlpha)
    }
}
