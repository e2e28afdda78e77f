/*
 * Base for touchable image spans: it holds a weakly cached drawable, a sound flag and a press
 * state that linked text spans also set, and it reports two extra pixels of width.
 */
package ui.span;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片基类
 *
 */

public abstract class BaseImageSpan extends ImageSpan implements TouchAware {

    public WeakReference<Drawable> cachedDrawable;

    public boolean soundEnabled = true;

    /**
     * 1 means pressed and 0 means released.
     */
    public AtomicInteger pressState = new AtomicInteger();

    public long pressTime;

    public BaseImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 多给2px
        int size = super.getSize(paint, text, start, end, fm);
        // The two pixels leave room for the gap that a subclass adds to its highlight rectangle.
        return size + 2;
    }
}
