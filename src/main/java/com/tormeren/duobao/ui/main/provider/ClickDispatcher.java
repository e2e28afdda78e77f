/*
 * Click listener bound to one row position of the mobile traffic provider. Its mode picks which
 * handler receives the click.
 */
package com.tormeren.duobao.ui.main.provider;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int mode;
    public final MainMobileTrafficProvider target;
    public final int position;

    public ClickDispatcher(
            MainMobileTrafficProvider target,
            int position,
            int mode
    ) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // Mode 0 goes to the today handler. Every other value, not only 1, goes to the month
        // handler.
        switch (this.mode) {
            case 0:
                TrafficSelectListener.Companion.onTodayClick(target, position, it);
                break;
            default:
                TrafficSelectListener.Companion.onMonthClick(target, position, it);
        }
    }
}
