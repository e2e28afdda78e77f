/*
 * Animator listener for the main coin counter. It shows the flying coin view when the animation
 * starts. When the animation ends, it hides the view and removes it from the counter's coin layer.
 */
package com.tormeren.duobao.ui.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

public final class MainCoinViewRemoveListener extends AnimatorListenerAdapter {
    public final View view;
    public final MainCoinNumberView coinView;

    public MainCoinViewRemoveListener(View view, MainCoinNumberView coinView) {
        this.view = view;
        this.coinView = coinView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setVisibility(View.INVISIBLE);
        // The layer is read only when the animation ends; if it is null, the view stays attached
        // but invisible.
        FrameLayout coinLayout = coinView.coinLayer;
        if (coinLayout != null) {
            coinLayout.removeView(view);
        }
    }
}
