package com.tormeren.duobao.ui;

import renrivan.VoidCallback;

public final class NoopAction implements VoidCallback {

    public static final NoopAction INSTANCE = new NoopAction();

    @Override
    public final Object invoke() {
        int i = CommonBrowserFragment.FLAG;
        // VoidCallback has no result, so this returns null.
        return null;
    }
}
