package like

/**
 * The bursts of a [LikeView]: [drawList] is drawn every frame, finished items wait in [freeList]
 * for reuse; at most [maxCount] items are ever created, [cacheSize] of them kept free.
 */
class LikeManager(@JvmField val cacheSize: Int, @JvmField val maxCount: Int) {
    @JvmField
    val drawList: MutableList<LikeItem> = ArrayList()

    @JvmField
    val freeList: MutableList<LikeItem> = ArrayList()

    @JvmField
    var createdCount: Int = 0
}
