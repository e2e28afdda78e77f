/*
 * Wraps a single nullable CoinsAccumulationModel under the property name bonus.
 */
package app.model

data class CoinsAccumulationBonusModel(
    val bonus: CoinsAccumulationModel?
)
