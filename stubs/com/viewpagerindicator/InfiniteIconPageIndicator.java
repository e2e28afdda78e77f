// Stand-in for the InfiniteIconPageIndicator of a ViewPagerIndicator fork that no registry serves:
// one dot per real page of an endless banner pager, the current one highlighted.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import widget.divider.DividerMetrics;

public class InfiniteIconPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public InfiniteIconPageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Redraws after the pager's adapter changed its pages. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    private int realCount() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) return 0;
        if (adapter instanceof DividerMetrics) return ((DividerMetrics) adapter).getDividerCount();
        return adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = realCount();
        if (count <= 1) return;
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        int current = pager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
