/*
 * Draws dividers between the children of a LinearLayout with its own code, since it overrides
 * setDividerDrawable. While measuring, each child that should get a divider receives a top margin
 * (vertical) or a left margin (horizontal) equal to the drawable's size, so LinearLayout leaves a
 * gap there. onDraw then paints the drawable into each gap. hasDividerAt decides both steps, and
 * setDividerDrawable sets the sizes and whether onDraw runs at all.
 */
package widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一个LinearLayout的分割线实现,实现思路是重新measure子view并onDraw给子view间隙填上Divider
 */
public class DividerLinearLayout extends LinearLayout {

    /**
     * Order matters: the constructor reads these entries by index 0, 1 and 2.
     */
    public static final int[] DIVIDER_ATTRS = {
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };
    /**
     * 分割线Drawable
     */
    public Drawable dividerDrawable;
    /**
     * 显示分割线的位置
     */
    public int showDividers;
    /**
     * 分割线宽度
     */
    public int dividerWidth;
    /**
     * 分割线高度
     */
    public int dividerHeight;
    /**
     * 分割线padding
     */
    public int dividerPadding;

    /**
     * Attributes come only from the theme style named by defStyleAttr, since no AttributeSet is
     * passed; values that are absent fall back to null, 0 and 0.
     */
    public DividerLinearLayout(Context context, int defStyleAttr) {
        super(context);
        // 得到属性
        TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, defStyleAttr, 0);
        // divider Drawable
        setDividerDrawable(a.getDrawable(0));
        // divider Padding
        dividerPadding = a.getDimensionPixelSize(2, 0);
        // showDividers
        showDividers = a.getInteger(1, 0);
        a.recycle();
    }

    /**
     * Spans the content width inset by dividerPadding on both sides; e.g. width 300, side paddings
     * of 10 and dividerPadding 8 give bounds 18 to 282, from top to top + dividerHeight.
     */
    public final void drawVerticalDivider(Canvas canvas, int top) {
        dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        dividerDrawable.draw(canvas);
    }

    /**
     * Mirror of the vertical case on the x axis: from left to left + dividerWidth, inset
     * vertically by padding and dividerPadding.
     */
    public final void drawHorizontalDivider(Canvas canvas, int left) {
        dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        dividerDrawable.draw(canvas);
    }

    /**
     * 判断某个位置分割线是否应该显示,第一个view之前和最后一个view之后不显示分割线
     *
     * @param itemIndex item 位置
     * @return true 显示,false 不显示
     */
    public final boolean hasDividerAt(int itemIndex) {
        final int childCount = getChildCount();
        if (itemIndex == 0 || itemIndex == childCount) {
            return false;
        }
        // Only the middle flag is checked; a divider goes before itemIndex when any earlier child
        // is not GONE. E.g. with children A (GONE), B, C, index 1 gives false because only A comes
        // before it, and index 2 gives true because of B.
        if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            // 如果itemIndex为2。查找小于2的显示位置是否VISIBLE，存在则front要显示分割线
            for (int i = itemIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {

        // Margins are written into the child's own LayoutParams before the superclass measures, so
        // LinearLayout counts the divider gap as margin; they remain set after this call.
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        if (hasDividerAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1 && hasDividerAt(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn without a drawable; setDividerDrawable also keeps willNotDraw on when
        // there is none.
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    // GONE children are skipped, so no divider is painted for a child that is not
                    // shown.
                    if (child != null && child.getVisibility() != GONE) {
                        if (hasDividerAt(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // getTop already lies below the top margin, so subtracting it gives
                            // the start of the gap; e.g. top 120 with dividerHeight 2 paints from
                            // 118 to 120.
                            final int top = child.getTop() - lp.topMargin;
                            drawVerticalDivider(canvas, top);
                        }
                    }
                }
                if (hasDividerAt(childCount)) {
                    final View child = getChildAt(childCount - 1);
                    final int bottom;
                    if (child == null) {
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        bottom = child.getBottom();
                    }
                    drawVerticalDivider(canvas, bottom);
                }
            } else {
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != GONE) {
                        if (hasDividerAt(i)) {
                            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                            // Same as the vertical case on the x axis: the gap is the leftMargin
                            // just before child.getLeft().
                            final int left = child.getLeft() - lp.leftMargin;
                            drawHorizontalDivider(canvas, left);
                        }
                    }
                }
                if (hasDividerAt(childCount)) {
                    final View child = getChildAt(childCount - 1);
                    final int right;
                    if (child == null) {
                        right = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        right = child.getRight();
                    }
                    drawHorizontalDivider(canvas, right);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 设置divider Drawable
     * @param drawable 分割线drawable
     */
    @Override
    public void setDividerDrawable(Drawable drawable) {
        // If the same drawable is passed again, nothing changes and no new layout is requested.
        if (drawable == dividerDrawable) {
            return;
        }
        dividerDrawable = drawable;
        if (drawable != null) {
            // Thickness comes from the drawable's intrinsic size; dividerWidth is used in
            // horizontal layouts and dividerHeight in vertical ones.
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        setWillNotDraw(drawable == null);
        // A new layout runs measureChildWithMargins again, so the margins follow the new sizes.
        requestLayout();
    }
}
