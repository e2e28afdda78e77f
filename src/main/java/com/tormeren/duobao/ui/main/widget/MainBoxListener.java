/*
 * Countdown-task callback for the box view: on failure it asks the box view model to load the box
 * info again.
 */
package com.tormeren.duobao.ui.main.widget;

import app.countdown.StubTask;

public final class MainBoxListener extends StubTask {
    public final MainBoxView boxView;

    public MainBoxListener(MainBoxView boxView) {
        this.boxView = boxView;
    }

    @Override
    public void fail() {
        MainBoxView.Companion.getViewModel(boxView).loadBoxInfo();
    }
}
