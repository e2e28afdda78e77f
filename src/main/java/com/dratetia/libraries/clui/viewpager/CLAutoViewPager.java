/*
 * Adds a down/up listener and a stored scroll interval to the wrap-content pager. Touch events are
 * inspected before the pager's own handling runs. A down seen during interception reports onDown.
 * An up reports onUp from whichever of the two touch methods receives it, then falls through to
 * the normal ViewPager handling.
 */
package com.dratetia.libraries.clui.viewpager;

import android.view.MotionEvent;

public class CLAutoViewPager extends CLWrapContentViewPager {

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public int scrollInterval;
    public DownUpListener downUpListener;

    public void setScrollDurationFactor(double scrollDurationFactor) {
    }

    public DownUpListener getDownUpListener() {
        return downUpListener;
    }

    public int getScrollInterval() {
        return scrollInterval;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        throw null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so multi-pointer variants of an action compare
        // equal to the base constants.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (downUpListener != null) {
                    downUpListener.onDown();
                }
                throw null;

            // Interception sees the up only while the pager has not taken over the gesture; once
            // it has, later events go to onTouchEvent, which reports the up instead.
            case MotionEvent.ACTION_UP:
                if (downUpListener != null) {
                    downUpListener.onUp();
                }
                break;

            default:
                break;

        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // Covers the up for gestures the pager has already intercepted, where
            // onInterceptTouchEvent is no longer called.
            case MotionEvent.ACTION_UP:
                if (downUpListener != null) {
                    downUpListener.onUp();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setDownUpListener(DownUpListener downUpListener) {
        this.downUpListener = downUpListener;
    }

    public void setScrollInterval(int scrollInterval) {
        this.scrollInterval = scrollInterval;
    }

    public interface DownUpListener {
        void onDown();

        void onUp();
    }
}
