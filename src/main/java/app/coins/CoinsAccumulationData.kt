package app.coins

/**
 * 金币数据类
 *
 * @param totalCoins 累计金币数量
 * @param currentCoins 当前金币数量
 * @param timeRemaining 剩余时间
 * @param state 当前累计状态
 */
data class CoinsAccumulationData(
    val totalCoins: Int,
    val currentCoins: Int,
    val timeRemaining: Long,
    val state: AccumulationState
) {
    /**
     * All counters are zero and the state is UnknownState, so zeros here do not mean Idle or
     * Finished.
     */
    companion object {
        /**
         * 创建表示未知状态的初始数据
         */
        fun unknown(): CoinsAccumulationData = CoinsAccumulationData(
            totalCoins = 0,
            currentCoins = 0,
            timeRemaining = 0L,
            state = AccumulationState.UnknownState
        )
    }
}
