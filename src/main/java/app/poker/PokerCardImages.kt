/*
 * Turns a card code of the form "suit,rank" into a bitmap decoded from the app's assets under
 * poker/. loadPokerCard checks the code and picks the asset path by suit, then by rank; loadAsset
 * opens and decodes that file. Any code it cannot map, and any asset it cannot read, gives null
 * instead of an exception.
 */
package app.poker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.io.InputStream

object PokerCardImages {
    /**
     * Returns null when the asset cannot be opened or read, because the IOException is printed and
     * swallowed. It also returns null when BitmapFactory cannot decode the bytes.
     */
    fun loadAsset(context: Context, assetPath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val `is`: InputStream = context.resources.assets.open(assetPath)
            bitmap = BitmapFactory.decodeStream(`is`)
            `is`.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    fun loadPokerCard(context: Context, card: String?): Bitmap? {
        // Null, empty and whitespace-only codes return null before any parsing.
        if (card.isNullOrBlank()) {
            return null
        }

        // Splits on commas without trimming, so "1, 2" yields the rank " 2", which matches no
        // branch and gives null.
        val cards = card.split(",")
        // At least two parts are required. Parts after the second are ignored, so "1,2,x" still
        // loads spades_2.png.
        if (cards.isEmpty() || cards.size < 2) {
            return null
        }

        // The first part picks the asset prefix: 1 spades, 2 heart, 3 flower, 4 box. Any other
        // value gives null.
        return when (cards[0]) {
            "1" -> {
                // Ranks run from "2" to "14", and 11 to 14 map to the j, q, k and a files. So
                // "1,14" loads spades_a.png, while a rank of "1" or "15" gives null.
                when (cards[1]) {
                    "2" -> loadAsset(context, "poker/spades_2.png")
                    "3" -> loadAsset(context, "poker/spades_3.png")
                    "4" -> loadAsset(context, "poker/spades_4.png")
                    "5" -> loadAsset(context, "poker/spades_5.png")
                    "6" -> loadAsset(context, "poker/spades_6.png")
                    "7" -> loadAsset(context, "poker/spades_7.png")
                    "8" -> loadAsset(context, "poker/spades_8.png")
                    "9" -> loadAsset(context, "poker/spades_9.png")
                    "10" -> loadAsset(context, "poker/spades_10.png")
                    "11" -> loadAsset(context, "poker/spades_j.png")
                    "12" -> loadAsset(context, "poker/spades_q.png")
                    "13" -> loadAsset(context, "poker/spades_k.png")
                    "14" -> loadAsset(context, "poker/spades_a.png")
                    else -> null
                }
            }

            "2" -> {
                // Same rank table with the heart_ prefix; for example "2,11" loads heart_j.png.
                when (cards[1]) {
                    "2" -> loadAsset(context, "poker/heart_2.png")
                    "3" -> loadAsset(context, "poker/heart_3.png")
                    "4" -> loadAsset(context, "poker/heart_4.png")
                    "5" -> loadAsset(context, "poker/heart_5.png")
                    "6" -> loadAsset(context, "poker/heart_6.png")
                    "7" -> loadAsset(context, "poker/heart_7.png")
                    "8" -> loadAsset(context, "poker/heart_8.png")
                    "9" -> loadAsset(context, "poker/heart_9.png")
                    "10" -> loadAsset(context, "poker/heart_10.png")
                    "11" -> loadAsset(context, "poker/heart_j.png")
                    "12" -> loadAsset(context, "poker/heart_q.png")
                    "13" -> loadAsset(context, "poker/heart_k.png")
                    "14" -> loadAsset(context, "poker/heart_a.png")
                    else -> null
                }
            }

            "3" -> {
                // Same rank table with the flower_ prefix; "3,10" loads flower_10.png.
                when (cards[1]) {
                    "2" -> loadAsset(context, "poker/flower_2.png")
                    "3" -> loadAsset(context, "poker/flower_3.png")
                    "4" -> loadAsset(context, "poker/flower_4.png")
                    "5" -> loadAsset(context, "poker/flower_5.png")
                    "6" -> loadAsset(context, "poker/flower_6.png")
                    "7" -> loadAsset(context, "poker/flower_7.png")
                    "8" -> loadAsset(context, "poker/flower_8.png")
                    "9" -> loadAsset(context, "poker/flower_9.png")
                    "10" -> loadAsset(context, "poker/flower_10.png")
                    "11" -> loadAsset(context, "poker/flower_j.png")
                    "12" -> loadAsset(context, "poker/flower_q.png")
                    "13" -> loadAsset(context, "poker/flower_k.png")
                    "14" -> loadAsset(context, "poker/flower_a.png")
                    else -> null
                }
            }

            "4" -> {
                // Same rank table with the box_ prefix; "4,12" loads box_q.png.
                when (cards[1]) {
                    "2" -> loadAsset(context, "poker/box_2.png")
                    "3" -> loadAsset(context, "poker/box_3.png")
                    "4" -> loadAsset(context, "poker/box_4.png")
                    "5" -> loadAsset(context, "poker/box_5.png")
                    "6" -> loadAsset(context, "poker/box_6.png")
                    "7" -> loadAsset(context, "poker/box_7.png")
                    "8" -> loadAsset(context, "poker/box_8.png")
                    "9" -> loadAsset(context, "poker/box_9.png")
                    "10" -> loadAsset(context, "poker/box_10.png")
                    "11" -> loadAsset(context, "poker/box_j.png")
                    "12" -> loadAsset(context, "poker/box_q.png")
                    "13" -> loadAsset(context, "poker/box_k.png")
                    "14" -> loadAsset(context, "poker/box_a.png")
                    else -> null
                }
            }

            else -> null
        }
    }
}
