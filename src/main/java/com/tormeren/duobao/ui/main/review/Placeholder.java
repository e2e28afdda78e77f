/*
 * Empty final class with no fields or methods, so it carries no state.
 */
package com.tormeren.duobao.ui.main.review;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class Placeholder {
}
