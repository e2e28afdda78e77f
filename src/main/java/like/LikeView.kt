package like

/**
 * A view that draws like bursts: it hands out the [LikeProvider] that paints them.
 */
interface LikeView {
    fun getProvider(): LikeProvider

    fun setProvider(provider: LikeProvider)
}
