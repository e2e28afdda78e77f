/*
 * Empty type with no data; only its class sets it apart.
 */
package com.tormeren.duobao.ui.main.provider;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class MarkerItem {

}
