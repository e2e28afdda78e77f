/*
 * Routes touches on a TextView to the TouchAware span under the finger, tracking one pressed span
 * through a gesture. Down presses and selects a span, up delivers to it only if the finger is
 * still on that same span, and moving onto another span, leaving all spans or a cancel sends a
 * synthetic ACTION_CANCEL to the pressed span.
 */
package app.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import ui.span.TouchAware;

public class SpanClickMovementMethod extends LinkMovementMethod {
    public static SpanClickMovementMethod sInstance;
    /**
     * Span that took the last down event; null when no press is in progress, cleared by sendCancel
     * or by an up on the same span.
     */
    public TouchAware pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret = false;
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Moves from view coordinates to layout coordinates: drop padding, add scroll. A touch at
        // x=50 with left padding 10 and scrollX 20 gives x=60.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int top = layout.getLineTop(line);
        int bottom = layout.getLineBottom(line);
        int left = (int) layout.getLineLeft(line);
        int right = (int) layout.getLineRight(line);

        int off = layout.getOffsetForHorizontal(line, x);

        TouchAware[] buttons = new TouchAware[0];
        // Strict bounds mean a touch past the end of a short line finds no span, even though
        // getOffsetForHorizontal would clamp to the nearest offset.
        if (y > top && y < bottom && x > left
                && x < right) {
            buttons = buffer.getSpans(off, off, TouchAware.class);
        }

        if (buttons.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
                if (pressedSpan != null) {
                    // An up over a different span cancels the pressed one and clicks neither.
                    if (buttons[0] != pressedSpan) {
                        sendCancel(event, widget);
                    } else {
                        pressedSpan.onTouchEvent(event, widget);
                        pressedSpan = null;
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                if (pressedSpan != null) {
                    sendCancel(event, widget);
                }
                buttons[0].onTouchEvent(event, widget);
                pressedSpan = buttons[0];
                // The span's text range stays selected while it is pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(buttons[0]),
                        buffer.getSpanEnd(buttons[0]));
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (pressedSpan != null && pressedSpan != buttons[0]) {
                    sendCancel(event, widget);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (pressedSpan != null) {
                    sendCancel(event, widget);
                }
            }
            // Any event over a span is consumed, so the LinkMovementMethod handling is never
            // reached for it.
            ret = true;
        } else {
            // Away from all spans the selection is cleared; true is returned only if a pending
            // press had to be cancelled.
            Selection.removeSelection(buffer);
            if (pressedSpan != null) {
                sendCancel(event, widget);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Requires pressedSpan to be non-null. The event is copied with obtain so the original keeps
     * its action, and the copy is recycled after delivery.
     */
    public final void sendCancel(MotionEvent event, TextView widget) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        pressedSpan.onTouchEvent(cancel, widget);
        pressedSpan = null;
        cancel.recycle();
    }
}
