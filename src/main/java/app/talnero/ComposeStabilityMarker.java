package app.talnero;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * The class has no fields or type parameters, so the stability bitmask is 0.
 */
@StabilityInferred(parameters = 0)
public final class ComposeStabilityMarker {
}
