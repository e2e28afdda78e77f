/*
 * Contract for spans that take raw touch events along with their host TextView.
 */
package ui.span;

import android.view.MotionEvent;
import android.widget.TextView;

public interface TouchAware {
    boolean onTouchEvent(MotionEvent event, TextView host);
}
