/*
 * Click listener for the mobile traffic view: type 0 passes the click to
 * MobileTrafficSelectListener.onMobileClick and any other type to onWifiClick, each with the bound
 * position, traffic view and clicked view.
 */
package com.tormeren.duobao.ui.main.widget;

import android.view.View;

public final class MobileTrafficClickListener implements View.OnClickListener {

    public final int type;
    public final int position;
    public final MainMobileTrafficView trafficView;

    /**
     * Position and type are fixed for each listener, so every item needs its own instance.
     */
    public MobileTrafficClickListener(int position, MainMobileTrafficView mainMobileTrafficView, int type) {
        this.type = type;
        this.position = position;
        this.trafficView = mainMobileTrafficView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MobileTrafficSelectListener.onMobileClick(this.position, this.trafficView, view);
                return;
            default:
                MobileTrafficSelectListener.onWifiClick(this.position, this.trafficView, view);
                return;
        }
    }
}
