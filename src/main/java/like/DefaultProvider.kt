package like

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * Icons from drawable resources scaled to [iconSizeDp], captions drawn from [texts] (or taken from
 * [captionIcons] when given); [numberIcons] replace the icons of a burst when given.
 */
class DefaultProvider(
    context: Context,
    iconSizeDp: Int,
    private val icons: IntArray,
    private val numberIcons: IntArray?,
    private val captionIcons: IntArray?,
    private val texts: Array<String>,
    private val textSize: Float
) : LikeProvider {

    private val resources = context.resources
    private val sizePx = (iconSizeDp * resources.displayMetrics.density).toInt().coerceAtLeast(1)
    private val bitmaps = HashMap<Int, Bitmap>()
    private val captions = HashMap<Int, Bitmap>()

    override val iconCount: Int = 6

    override fun icon(index: Int): Bitmap {
        val pool = numberIcons ?: icons
        return load(pool[index % pool.size])
    }

    override fun caption(combo: Int): Bitmap {
        val level = combo.coerceIn(0, texts.size - 1)
        captionIcons?.let { return load(it[level % it.size]) }
        return captions.getOrPut(level) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#F65348")
                textSize = this@DefaultProvider.textSize
                isFakeBoldText = true
            }
            val text = texts[level]
            val width = paint.measureText(text).toInt().coerceAtLeast(1)
            val fm = paint.fontMetrics
            val height = (fm.bottom - fm.top).toInt().coerceAtLeast(1)
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                Canvas(it).drawText(text, 0f, -fm.top, paint)
            }
        }
    }

    private fun load(res: Int): Bitmap = bitmaps.getOrPut(res) {
        val raw = BitmapFactory.decodeResource(resources, res)
            ?: Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        Bitmap.createScaledBitmap(raw, sizePx, sizePx, true)
    }
}
