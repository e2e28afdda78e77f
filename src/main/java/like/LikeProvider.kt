package like

import android.graphics.Bitmap

/**
 * Paints the pieces of a like burst: the flying icons and the caption that rises over them.
 */
interface LikeProvider {
    /** Number of icons one burst throws out. */
    val iconCount: Int

    /** The icon for the [index]-th piece of a burst. */
    fun icon(index: Int): Bitmap

    /** The caption for the [combo]-th burst in a row (0 = the first). */
    fun caption(combo: Int): Bitmap
}
