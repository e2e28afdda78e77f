/*
 * Animator listener that shows a flying coin view when its animation starts. When the animation
 * ends, it hides the view and detaches it from the CoinNumberView's animation container.
 */
package com.tormeren.duobao.ui.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

public final class CoinViewRemoveListener extends AnimatorListenerAdapter {
    public final View view;
    public final CoinNumberView coinView;

    public CoinViewRemoveListener(View view, CoinNumberView coinView) {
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
        // The container is read only when the animation ends; if it is null, the view stays
        // attached but invisible.
        FrameLayout frameLayout = coinView.animContainer;
        if (frameLayout!=null){
            frameLayout.removeView(view);
        }
    }
}
