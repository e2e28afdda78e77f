package bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.model.ShowPokerModel

/** Bitmaps of the poker activity's cards: faces are drawn, the back comes from the app's assets. */
object PokerBitmaps {
    private const val WIDTH = 174
    private const val HEIGHT = 240
    private val SUITS = mapOf("1" to "♠", "2" to "♥", "3" to "♣", "4" to "♦")

    /** A card face: white card with the suit and number, red for hearts and diamonds. */
    @JvmStatic
    fun loadCard(context: Context, card: ShowPokerModel): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        canvas.drawRoundRect(RectF(0f, 0f, WIDTH.toFloat(), HEIGHT.toFloat()), 16f, 16f, paint)
        val suit = SUITS[card.color] ?: card.color.orEmpty()
        paint.color = if (suit == "♥" || suit == "♦") Color.RED else Color.BLACK
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 56f
        canvas.drawText(card.number.orEmpty(), WIDTH / 2f, HEIGHT / 2f - 10f, paint)
        canvas.drawText(suit, WIDTH / 2f, HEIGHT / 2f + 56f, paint)
        return bitmap
    }

    @JvmStatic
    fun loadAsset(context: Context, path: String): Bitmap {
        return context.assets.open(path).use { BitmapFactory.decodeStream(it) }
    }
}
