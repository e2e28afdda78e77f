/*
 * Wraps an optional list of FloatIconConfig entries, which is null when none is supplied.
 */
package app.coin

data class HomeSuspensionModel(
    val aibuduo_floatIconConf: List<FloatIconConfig>?
)
