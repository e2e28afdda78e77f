/*
 * Scroller that stretches every startScroll duration by a factor, making scrolls slower.
 */
package com.tormeren.duobao.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 减速滑动效果
 */
public class SlowScroller extends Scroller {

    /**
     * Multiplier on requested durations: 250 ms becomes 1000 ms; the product is truncated to int.
     */
    public double durationScale = 4.0;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }

}
