/*
 * Exposes one shared instance, created eagerly when the class first initialises.
 */
package com.tormeren.duobao.utils;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class InstanceHolder {
    public static final InstanceHolder instance = new InstanceHolder();
}
