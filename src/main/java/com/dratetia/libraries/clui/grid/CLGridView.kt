/*
 * Lays children out in a fixed-column, row-major grid with equal-width columns, using gaps and a
 * column count taken from the CLGridView attributes. onMeasure sizes each child to the column
 * width and derives the grid's height from the last child's height. onLayout then places children
 * by index using those measured sizes.
 */
package com.dratetia.libraries.clui.grid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clui.R

open class CLGridView(
    context: Context, attributeSet: AttributeSet?
) : ViewGroup(context, attributeSet, 0) {

    var numColumns = 0
    var verticalSpace = 0
    var horizontalSpace = 0

    init {
        // Defaults to 4 columns and no spacing; the TypedArray is recycled once read.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.CLGridView)
        numColumns = a.getInt(R.styleable.CLGridView_numColumns, 4)
        verticalSpace = a.getDimensionPixelSize(R.styleable.CLGridView_verticalSpace, 0)
        horizontalSpace = a.getDimensionPixelSize(R.styleable.CLGridView_horizontalSpace, 0)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            // With 7 columns, index 9 lands in row 1, column 2.
            val col = index % numColumns
            val row = index / numColumns
            // Offsets multiply the current child's own size, so the grid lines up only when all
            // children share one measured size.
            val childLeft = paddingLeft + col * (child.measuredWidth + horizontalSpace)
            val childTop = paddingTop + row * (child.measuredHeight + verticalSpace)
            child.layout(
                childLeft, childTop, childLeft + child.measuredWidth,
                childTop + child.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentLeftPadding = paddingLeft + paddingRight
        val parentWidthSize = MeasureSpec.getSize(widthMeasureSpec) - parentLeftPadding
        val count = childCount
        var childHeight = 0
        for (index in 0 until count) {
            val child = getChildAt(index)
            // Integer division drops the remainder: 720 px across 7 columns with no gap gives 102
            // px cells and leaves 6 px unused at the right.
            val width = (parentWidthSize - horizontalSpace * (numColumns - 1)) / numColumns
            // A height spec of 0 is UNSPECIFIED with size 0, so each child chooses its own height.
            child.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                0
            )
            // Only the last child's height survives the loop, and it is used for every row.
            childHeight = child.measuredHeight
        }
        val paddingTop = paddingTop + paddingBottom
        var childMeasureHeightMode = heightMeasureSpec
        // An EXACTLY height passes through unchanged; otherwise the grid reports exactly the
        // height its rows need.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
            || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        ) {
            val count = if (childCount > 0) childCount - 1 else 0
            // 31 children in 7 columns give 30 / 7 = 4, so the height is 5 rows of childHeight
            // plus 4 vertical gaps plus padding; with no children only the padding remains.
            val plume = count / numColumns
            childMeasureHeightMode =
                MeasureSpec.makeMeasureSpec(
                    (childHeight + verticalSpace) * plume + childHeight + paddingTop,
                    MeasureSpec.EXACTLY
                )
        }
        super.onMeasure(widthMeasureSpec, childMeasureHeightMode)
    }
}
