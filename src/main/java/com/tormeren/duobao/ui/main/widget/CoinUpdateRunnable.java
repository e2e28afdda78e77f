/*
 * Runnable that ends a coin animation for either counter view; the constructor overload chooses
 * the type tag.
 */
package com.tormeren.duobao.ui.main.widget;

public final class CoinUpdateRunnable implements Runnable {
    public final int type;
    public final Object view;

    public CoinUpdateRunnable(CoinNumberView view) {
        this.type = 0;
        this.view = view;
    }

    public CoinUpdateRunnable(MainCoinNumberView view) {
        this.type = 1;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 lets the CoinNumberView end its own animation, passing itself as the argument;
        // any other type clears the coin layer of a MainCoinNumberView.
        switch (this.type) {
            case 0:
                ((CoinNumberView) this.view).onAnimationEnd((CoinNumberView) this.view);
                return;
            default:
                MainCoinAnimCallback.clearCoinLayer((MainCoinNumberView) this.view);
                return;
        }
    }
}
