/*
 * Lets a ViewPager size its height to its content when wrap mode is on. Measuring probes at most
 * the first two attached children with an unbounded height, keeps the tallest, and passes that to
 * ViewPager as an exact height spec. When wrap mode is off, or no child reports a positive height,
 * the incoming spec is used unchanged.
 */
package com.dratetia.libraries.clui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CLWrapContentViewPager extends ViewPager {

    public boolean isHeightWrapContent;
    public int maxChildHeight;

    public void setIsHeightWrapContent(boolean wrapContent) {
        isHeightWrapContent = wrapContent;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isHeightWrapContent) {
            if (getChildCount() > 0) {
                // Only up to two children are probed. For example, heights 120 and 180 give an
                // exact spec of 180.
                for (int i = 0; i < Math.min(getChildCount(), 2); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int h = child.getMeasuredHeight();
                    if (h > maxChildHeight) {
                        maxChildHeight = h;
                    }
                }
            }

            if (maxChildHeight > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
            }
            // Reset after every pass so the next measure starts fresh and the pager can shrink
            // when its children get shorter.
            maxChildHeight = 0;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected CLWrapContentViewPager() {
        super(null);
    }
}
