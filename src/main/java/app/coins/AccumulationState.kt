/*
 * Closed set of four singleton states for coin accumulation; CoinsAccumulationData.unknown() uses
 * UnknownState.
 */
package app.coins

/** 金币累计流程的分阶段状态 */
sealed class AccumulationState {
    object IdleState : AccumulationState()
    object RunningState : AccumulationState()
    object FinishedState : AccumulationState()
    object UnknownState : AccumulationState()
}
