/*
 * Shared do-nothing callback; INSTANCE returns Unit and has no side effects.
 */
package com.tormeren.duobao.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoopAction implements Function0<Unit> {

    public static final NoopAction INSTANCE = new NoopAction();

    @Override
    public final Unit invoke() {
        // The callback has no result.
        return Unit.INSTANCE;
    }
}
