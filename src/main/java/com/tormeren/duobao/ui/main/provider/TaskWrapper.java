/*
 * Immutable wrapper around one mobile traffic model, set once in the constructor.
 */
package com.tormeren.duobao.ui.main.provider;

import androidx.compose.runtime.internal.StabilityInferred;

import app.model.MobileTrafficModel;

@StabilityInferred(parameters = 0)
public final class TaskWrapper {

    public final MobileTrafficModel task;

    public TaskWrapper(MobileTrafficModel task) {
        this.task = task;
    }

}
