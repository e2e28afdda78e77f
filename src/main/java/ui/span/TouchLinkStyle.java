/*
 * Base for clickable text styles. Touch events set the pressed flag, and a press released within
 * 500 ms calls onClick. The host is invalidated after every event so that subclasses'
 * updateDrawState repaints with the current flag. Each event is logged.
 */
package ui.span;

import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.support.clutils.utils.Logger;

/**
 * 文本按下时样式
 *
 */

public abstract class TouchLinkStyle extends CharacterStyle implements UpdateAppearance, TouchAware {
    public String label;
    public boolean pressed;
    public long pressTime;

    /**
     * 点击了文本后的回调
     *
     * @param widget View
     */
    public abstract void onClick(@NonNull View widget);

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView host) {
        Logger.log("event = [" + event + "]");
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("CLICK_DELAY = [" + (System.currentTimeMillis() - pressTime) + "]");
                int CLICK_DELAY = 500;
                // For example, a press at 2000 and a release at 2300 gives 300, which is under
                // 500, so onClick runs; a release at 2600 only clears pressed.
                if (System.currentTimeMillis() - pressTime < CLICK_DELAY) {
                    onClick(host);
                }
                pressed = false;
                break;
        }
        // This runs for every action, including moves, and it always returns false so the host
        // keeps processing the event.
        host.invalidate();
        return false;
    }
}
