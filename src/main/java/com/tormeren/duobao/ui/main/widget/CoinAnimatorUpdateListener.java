/*
 * Animation update listener shared by two coin counters. The constructor overload sets a type tag
 * and stores the view as Object. On each frame the view is cast back, and the fixed target number
 * is passed on together with the animator.
 */
package com.tormeren.duobao.ui.main.widget;

import android.animation.ValueAnimator;

public final class CoinAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object view;
    public final int number;

    public CoinAnimatorUpdateListener(CoinNumberView view, int number) {
        this.type = 0;
        this.view = view;
        this.number = number;
    }

    public CoinAnimatorUpdateListener(MainCoinNumberView view, int number) {
        this.type = 1;
        this.view = view;
        this.number = number;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Type 0 goes to the CoinNumberView itself; any other value goes to MainCoinAnimCallback
        // with a MainCoinNumberView.
        switch (this.type) {
            case 0:
                ((CoinNumberView) this.view).onValueUpdate(this.number, valueAnimator);
                return;
            default:
                MainCoinAnimCallback.updateNumber((MainCoinNumberView) this.view, this.number, valueAnimator);
                return;
        }
    }
}
