/*
 * Countdown-task callback for the centre button: on failure it refreshes the button's view model.
 */
package com.tormeren.duobao.ui.main.widget;

import app.countdown.StubTask;

public final class MainCenterButtonListener extends StubTask {
    public final MainCenterButtonView centerButtonView;

    public MainCenterButtonListener(MainCenterButtonView centerButtonView) {
        this.centerButtonView = centerButtonView;
    }

    @Override
    public void fail() {
        MainCenterButtonView.viewModelOf(centerButtonView).refresh();
    }
}
