/*
 * Click listener that passes each click to the static CoinNumberView.handleClick, with the bound
 * coin view and the clicked view.
 */
package com.tormeren.duobao.ui.main.widget;

import android.view.View;

public final class CoinNumberClickListener implements View.OnClickListener {
    public final int type;
    public final CoinNumberView coinView;

    public CoinNumberClickListener(CoinNumberView coinNumberView, int type) {
        this.type = type;
        this.coinView = coinNumberView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Whatever type the caller passes, the click reaches this default branch.
        switch (this.type) {
            default:
                CoinNumberView.handleClick(this.coinView, view);
                return;
        }
    }
}
