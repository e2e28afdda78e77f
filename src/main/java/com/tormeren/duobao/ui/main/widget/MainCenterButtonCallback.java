/*
 * Destroy listener that unregisters the centre button view from the default EventBus, so events
 * stop reaching it once its lifecycle ends.
 */
package com.tormeren.duobao.ui.main.widget;

import com.tormeren.duobao.utils.LifecycleHelper;

import org.greenrobot.eventbus.EventBus;

public final class MainCenterButtonCallback implements LifecycleHelper.DestroyListener {
    public final MainCenterButtonView centerButtonView;

    public MainCenterButtonCallback(MainCenterButtonView centerButtonView) {
        this.centerButtonView = centerButtonView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(centerButtonView);
    }
}
