/*
 * An AppBarLayout behavior that stops the app bar's own fling whenever a touch goes down or a
 * nested scroll starts. It also ignores nested scroll events while a touch arrives during a
 * fling-driven nested scroll. stopFling reaches private fields of the material library's
 * HeaderBehavior by reflection, removes the pending fling runnable and aborts its scroller.
 * onNestedPreScroll flags non-touch scrolls and halts a RecyclerView fling that has hit its end
 * once the bar is fully collapsed; onStopNestedScroll resets both flags.
 */
package com.tormeren.duobao.utils;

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

/**
 * 在新的触摸或嵌套滚动开始时停止 AppBarLayout 的惯性滑动。
 */
public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * nestedScrolling is true from the first non-touch pre-scroll until onStopNestedScroll.
     * scrollBlocked copies it on each intercepted touch event, and while it is true the nested
     * scroll callbacks skip the superclass.
     */
    public boolean nestedScrolling, scrollBlocked;

    public RecyclerViewFlingBehavior() {
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks up the superclass chain, comparing class names, until it reaches HeaderBehavior, where
     * the fling fields are declared.
     */
    public final Class<?> findHeaderBehaviorClass(Class<?> childClass) {
        Class<?> superClass = childClass.getSuperclass();
        if (superClass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superClass;
        } else {
            return findHeaderBehaviorClass(superClass);
        }
    }

    /**
     * The field names must match HeaderBehavior's private fields. If either is absent,
     * NoSuchFieldException is caught and printed, and nothing is stopped.
     */
    public final void stopFling(AppBarLayout appBarLayout) {
        try {
            // 通过反射取得 HeaderBehavior 中的 flingRunnable 与 scroller
            Class<?> headerClass = findHeaderBehaviorClass(getClass());
            Field flingRunnableField = headerClass.getDeclaredField("flingRunnable");
            Field scrollerField = headerClass.getDeclaredField("scroller");
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);

            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                appBarLayout.removeCallbacks(flingRunnable);
                // Nulling the field as well as removing the callback leaves no fling runnable
                // recorded on the behavior.
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Records whether a fling-driven nested scroll was running when this touch event arrived.
        // A DOWN also stops the app bar's fling, so the finger takes over at once.
        scrollBlocked = nestedScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // TYPE_NON_TOUCH marks the nested scroll that a fling sends after the finger lifts.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nestedScrolling = true;

            // dy > 0 with canScrollVertically(1) false means the list is flinging toward its end
            // and has already reached it.
            if (target instanceof RecyclerView && dy > 0) {
                RecyclerView recyclerView = (RecyclerView) target;
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && !recyclerView.canScrollVertically(1)) {
                    // The offset grows negative as the bar collapses. Example: with a range of 300
                    // and an offset of -300 the bar is fully collapsed, so the leftover list fling
                    // is stopped.
                    if (child.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                        recyclerView.stopScroll();
                    }
                }
            }
        }
        // While blocked, the superclass neither consumes dy nor moves the bar.
        if (!scrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stopping first keeps an earlier app bar fling from running alongside the new nested
        // scroll.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Clearing both flags after super ends any blocked period, so the next nested scroll is
        // handled normally.
        nestedScrolling = false;
        scrollBlocked = false;
    }
}
