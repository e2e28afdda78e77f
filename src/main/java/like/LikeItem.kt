package like

import com.tormeren.duobao.redbag.SuperLikeLayout
import kotlin.math.cos
import kotlin.math.sin

/**
 * One like burst of [type]: the provider's icons fly out from the tap point and fade while the
 * caption rises, for [duration] ms. A finished item leaves its layout's draw list for the free list.
 */
open class LikeItem(val type: Int, private var provider: LikeProvider, private val duration: Long) {

    private var layout: SuperLikeLayout? = null
    private val pieces = ArrayList<LikeDrawable>()
    private val angles = ArrayList<Double>()
    private var caption: LikeDrawable? = null
    private var centerX = 0f
    private var centerY = 0f
    private var elapsed = 0L
    private var combo = 0

    var isRunning = false
        private set

    /** A stopped item may be launched again; its caption then counts up the combo. */
    fun isReusable(): Boolean = !isRunning

    fun bindLayout(layout: SuperLikeLayout) {
        this.layout = layout
    }

    fun launch(x: Int, y: Int, provider: LikeProvider) {
        this.provider = provider
        centerX = x.toFloat()
        centerY = y.toFloat()
        elapsed = 0L
        pieces.clear()
        angles.clear()
        for (i in 0 until provider.iconCount) {
            pieces.add(LikeDrawable(provider.icon(i)))
            // Spread upwards: from 200° to 340° (screen y grows downwards).
            angles.add(Math.toRadians(200.0 + 140.0 * i / (provider.iconCount - 1).coerceAtLeast(1)))
        }
        caption = LikeDrawable(provider.caption(combo))
        combo++
        isRunning = true
    }

    /** Moves the burst on by [millis] and returns what to draw; empty once the burst is over. */
    fun advance(millis: Long): List<LikeDrawable> {
        if (!isRunning) return emptyList()
        elapsed += millis
        if (elapsed >= duration) {
            isRunning = false
            layout?.likeManager?.let {
                it.drawList.remove(this)
                if (it.freeList.size < it.cacheSize) it.freeList.add(this)
            }
            return emptyList()
        }
        val t = elapsed.toFloat() / duration
        val alpha = (255 * (1 - t)).toInt()
        val distance = t * 3f * (pieces.firstOrNull()?.bitmap?.width ?: 0)
        pieces.forEachIndexed { i, piece ->
            piece.x = centerX - piece.bitmap.width / 2f + (distance * cos(angles[i])).toFloat()
            piece.y = centerY - piece.bitmap.height / 2f + (distance * sin(angles[i])).toFloat()
            piece.paint.alpha = alpha
        }
        val result = ArrayList<LikeDrawable>(pieces)
        caption?.let {
            it.x = centerX - it.bitmap.width / 2f
            it.y = centerY - it.bitmap.height * (1.5f + t)
            it.paint.alpha = alpha
            result.add(it)
        }
        return result
    }

    /** Stops the burst and forgets its combo. */
    fun reset() {
        isRunning = false
        elapsed = 0L
        combo = 0
        pieces.clear()
        angles.clear()
        caption = null
    }
}
