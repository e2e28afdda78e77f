/*
 * Tracks which finger drives a touch gesture, so that coordinates come from one pointer during
 * multi-touch. onTouchEvent updates the active pointer id on down, up, cancel and pointer-up,
 * converts that id to an index for the current event, then hands the event to BaseTouchDetector.
 * getPointerX and getPointerY read from that index.
 */
package app.ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PointerTrackingDetector extends BaseTouchDetector {

    /**
     * -1 means no finger is down.
     */
    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    @Override
    public float getPointerX(MotionEvent ev) {
        // An index that is not valid for this event makes getX(int) throw, so the first pointer's
        // X is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getPointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so multi-touch actions match these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // ACTION_DOWN（手指第一次接触屏幕）：第一个触点成为活动触点
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;

            // ACTION_UP（最后的手指离开屏幕）或 ACTION_CANCEL：没有活动触点
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            // ACTION_POINTER_UP（非主点触控离开屏幕）
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起触点的索引值保存在 action 的 8 到 15 位之间
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = ev.getPointerId(pointerIndex);
                // A handover is needed only when the active finger lifts; other fingers going up
                // leave tracking alone. Example: if the active pointer at index 0 lifts, the
                // pointer at index 1 becomes active.
                if (pointerId == activePointerId) {
                    // 活动触点抬起，改用另一个触点
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // 更新activePointerId代表的触点id值。
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // 重置 lastTouchX 和 lastTouchY
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // 使用 activePointerId 来计算当前触点的索引值，并且将其用于 getX() 和 getY() 调用。
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        super.onTouchEvent(ev);
        return true;
    }
}
