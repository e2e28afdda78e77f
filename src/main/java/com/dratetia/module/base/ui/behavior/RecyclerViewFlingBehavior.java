/*
 * AppBarLayout behavior that stops an app bar fling when a new touch or nested scroll starts. It
 * also stops a RecyclerView fling that would run past the end of content. stopFlingAnimation
 * reaches the fling runnable and OverScroller held privately by the Material HeaderBehavior
 * through reflection. The two flags are shared state: onNestedPreScroll sets isFlinging for
 * non-touch scrolls. onInterceptTouchEvent copies it into blockNestedScroll, which suppresses
 * nested scroll handling until onStopNestedScroll clears both.
 */
package com.dratetia.module.base.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {
    public boolean isFlinging, blockNestedScroll;

    public RecyclerViewFlingBehavior() {
        super();
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks up the superclass chain by name until it reaches HeaderBehavior, which declares the
     * private fields used below.
     */
    public final Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        if (superClass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superClass;
        }

        return findHeaderBehaviorClass(superClass);
    }

    public final void stopFlingAnimation(AppBarLayout appBar) {
        try {
            Class<?> headerBehaviorClass = findHeaderBehaviorClass(this.getClass());

            //Fields we access through reflection
            Field flingRunnableField = headerBehaviorClass.getDeclaredField("flingRunnable");
            Field overScrollerField = headerBehaviorClass.getDeclaredField("scroller");

            flingRunnableField.setAccessible(true);
            overScrollerField.setAccessible(true);

            //Get scroller and runnable objects from Behavior
            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) overScrollerField.get(this);

            // Removing the pending callback stops further fling frames, and nulling the field
            // makes the base class treat the fling as gone.
            if (flingRunnable != null) {
                appBar.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }

            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Captured before the fling is stopped, so a touch that lands during a fling blocks nested
        // scrolling for the rest of that scroll sequence.
        blockNestedScroll = isFlinging;

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            stopFlingAnimation(child);

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Non-touch scrolls come from flings, so this is where a fling in progress is detected.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isFlinging = true;

            //Block scroll if the RecyclerView is at the bottom
            if (dy > 0 && target instanceof RecyclerView) {
                if (((RecyclerView) target).getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    int totalScroll = child.getTotalScrollRange();
                    // The offset is negative when collapsed. For example, a total range of 300
                    // with an offset of -300 gives 300, so 300 <= 300 means fully collapsed.
                    int currentScrollAbs = -getTopAndBottomOffset();
                    if (!target.canScrollVertically(1) && totalScroll <= currentScrollAbs) {
                        ((RecyclerView) target).stopScroll();
                    }
                }
            }
        }

        // While blocked, the app bar neither consumes pre-scroll nor moves.
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any new nested scroll first cancels a running app bar fling so the two do not fight.
        stopFlingAnimation(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);

        // Cleared after super so the next gesture starts unblocked.
        isFlinging = false;
        blockNestedScroll = false;
    }
}
