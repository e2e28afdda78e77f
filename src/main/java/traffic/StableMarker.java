/*
 * Empty final class carrying Compose's StabilityInferred annotation, with parameters 0.
 */
package traffic;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class StableMarker {
}
