/*
 * Snaps a vertical LinearLayoutManager list one page at a time so that a page's top edge lines up
 * with the list's padded top. findSnapView picks the settle target after a drag, and
 * findTargetSnapPosition picks the page after a fling. calculateDistanceToFinalSnap turns the
 * chosen view into a vertical scroll distance. All three share one lazily created vertical
 * OrientationHelper.
 */
package com.dratetia.libraries.clui.date

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

internal class DatePickerSnapHelper : PagerSnapHelper() {

    /**
     * Created from the first layout manager passed in and reused for every later call.
     */
    var verticalHelper: OrientationHelper? = null

    fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        var vh = verticalHelper
        if (vh == null) {
            vh = OrientationHelper.createVerticalHelper(layoutManager)
            verticalHelper = vh
        }
        return vh
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // The horizontal distance is always 0; a page whose top sits at 130 px under 20 px of top
        // padding yields [0, 110].
        val out = IntArray(2)
        out[0] = 0
        out[1] =
            getVerticalHelper(layoutManager).getDecoratedStart(targetView) - getVerticalHelper(
                layoutManager
            ).startAfterPadding
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager is LinearLayoutManager) {
            var snapView: View? = null
            val pos1 = layoutManager.findFirstVisibleItemPosition() // 定位view的position,
            val pos2 = layoutManager.findLastCompletelyVisibleItemPosition() // 定位view的position
            // When the last page is fully visible no snap view is returned, so the list rests
            // where it stopped instead of being pulled back a page.
            val atBottom = pos2 == layoutManager.itemCount - 1

            //如果view的position为2,itemCount为3，那么则定位view已经为最后一个，我们不需要在滑动到下一个view，所以不需要在下面计算距离
            if (pos1 != RecyclerView.NO_POSITION && !atBottom) {
                val firstChildView = layoutManager.findViewByPosition(pos1) //获取该view
                val helper = getVerticalHelper(layoutManager) // OrientationHelper助手类
                // 如果view的下边界小于它高度的一半（说明它露出来的内容没有超过整个view本身的一半）,滚动到下一个
                // 否则滚动到它自己
                if ((helper.getDecoratedEnd(firstChildView)
                            < helper.getDecoratedMeasurement(firstChildView) / 2)
                    || helper.getDecoratedEnd(firstChildView) <= 0
                ) {
                    snapView =
                        if (pos2 == layoutManager.itemCount - 1) {
                            null
                        } else {
                            layoutManager.findViewByPosition(pos1 + 1)
                        }
                } else {
                    snapView = firstChildView
                }
            }
            snapView
        } else {
            // Other layout managers keep PagerSnapHelper's default choice.
            super.findSnapView(layoutManager)
        }
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        var currentBeforePopulate: View? = null
        var currentAfterPopulate: View? = null
        var beforeStart: Int = Integer.MIN_VALUE
        var afterStart: Int = Integer.MAX_VALUE
        val childSize = layoutManager.childCount

        // validate the beforePopulate and afterPoulate
        for (i in 0 until childSize) {
            val child = layoutManager.getChildAt(i) ?: continue
            val helper = getVerticalHelper(layoutManager)
            // The child's top offset from the padded start: negative above it, positive below.
            val childStart = helper.getDecoratedStart(child) - helper.startAfterPadding

            // if child is more to start and closer to 0
            if (childStart <= 0 && beforeStart + 1 <= childStart) {
                currentBeforePopulate = child
                beforeStart = childStart
            }

            // if child is more to end and closer to RV'start
            if (childStart >= 0 && childStart < afterStart) {
                currentAfterPopulate = child
                afterStart = childStart
            }
        }
        // choose one closest View
        val forwardDirection = if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
        // Forward flings go to the nearest page at or below the top, and backward flings to the
        // nearest page at or above it.
        if (forwardDirection && currentAfterPopulate != null) {
            return layoutManager.getPosition(currentAfterPopulate)
        } else if (!forwardDirection && currentBeforePopulate != null) {
            return layoutManager.getPosition(currentBeforePopulate)
        }
        // Reached only when the wanted side had no child; the target becomes one step from the
        // other side's view instead.
        val currentView = if (forwardDirection) currentBeforePopulate else currentAfterPopulate
        // use the neighborhood
        if (currentView != null) {
            val currentPosition = layoutManager.getPosition(currentView)
            var reverseLayout = false
            var itemCount = layoutManager.itemCount
            if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                val vectorProvider =
                    layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
                val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
                if (vectorForEnd != null) {
                    // A negative scroll vector toward the last item means positions grow toward
                    // the start, which reverses the step direction.
                    reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0
                }
            }
            // From current position 4, a forward fling gives 5 in a normal layout and 3 in a
            // reversed one; a step past either end yields NO_POSITION.
            val nextPosition: Int = currentPosition + (if (reverseLayout == forwardDirection) -1 else 1)
            return if (nextPosition < 0 || nextPosition >= itemCount) {
                RecyclerView.NO_POSITION
            } else nextPosition
        }
        return RecyclerView.NO_POSITION
    }
}
