/*
 * Wraps one MobileTrafficModel in a final field, so the reference stays fixed after construction.
 */
package com.tormeren.duobao.ui.main.review;

import androidx.compose.runtime.internal.StabilityInferred;

import app.model.MobileTrafficModel;

@StabilityInferred(parameters = 0)
public final class StateHolder {
    public final MobileTrafficModel state;

    public StateHolder(MobileTrafficModel state) {
        this.state = state;
    }
}
