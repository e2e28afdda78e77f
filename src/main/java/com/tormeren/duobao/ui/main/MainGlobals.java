/*
 * Process-wide static slots for a label widget and a pending callback. Both are null until
 * assigned and are shared by all callers.
 */
package com.tormeren.duobao.ui.main;

import androidx.compose.runtime.internal.StabilityInferred;

import com.tormeren.duobao.widget.EndLabelView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

@StabilityInferred(parameters = 0)
public final class MainGlobals {

    public static EndLabelView widgetHolder;

    public static Function0<Unit> pendingCallback;
}
