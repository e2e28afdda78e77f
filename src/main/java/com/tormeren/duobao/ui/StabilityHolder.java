/*
 * An empty final class whose only content is Compose's inferred-stability annotation with
 * parameters 0.
 */
package com.tormeren.duobao.ui;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class StabilityHolder {
}
