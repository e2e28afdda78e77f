package like

import android.graphics.Bitmap
import android.graphics.Paint

/**
 * One piece of a like burst as drawn in the current frame: its bitmap at (x, y) with its paint.
 */
class LikeDrawable(var bitmap: Bitmap) {
    var x: Float = 0f
    var y: Float = 0f
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
