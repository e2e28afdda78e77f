/*
 * Holds one preformatted time label, possibly null, for TimeItemProvider.
 */
package clicklistener

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class TimeProviderModel(val time: String?)
