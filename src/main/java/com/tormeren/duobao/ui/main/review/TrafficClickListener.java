/*
 * Forwards a view click to TrafficModeCallback together with the stored list position and
 * provider.
 */
package com.tormeren.duobao.ui.main.review;

import android.view.View;

public final class TrafficClickListener implements View.OnClickListener {
    public final int mode;
    public final int position;
    public final MobileTrafficProvider target;
    public TrafficClickListener(int position, MobileTrafficProvider target, int mode) {
        this.mode = mode;
        this.position = position;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        // Only mode 0 reaches the first option; every other value, including 1 or a negative
        // number, goes to the second.
        switch (mode) {
            case 0:
                TrafficModeCallback.Companion.onFirstOptionClick(position, target, v);
                break;
            default:
                TrafficModeCallback.Companion.onSecondOptionClick(position, target, v);
                break;
        }
    }
}
