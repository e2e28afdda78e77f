/*
 * Draws an inline image that shows a translucent highlight rectangle while pressed and turns a
 * short tap into a text callback. Touch events set both this span's pressState and the pressed
 * flag of its linked text span, so the image and the text highlight together. Draw reads
 * pressState, so each change of state invalidates the host. Before touch events arrive, linkSpan
 * and listener must be set, because both are used without a null check.
 */
package ui.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.ui.binding.TextBinder;

/**
 * 高亮显示图片
 *
 */

public class HighlightImageSpan extends BaseImageSpan {

    public String text;

    public TouchLinkStyle linkSpan;

    public TextBinder listener;

    public Paint highlightPaint;

    public HighlightImageSpan(Drawable d, String text) {
        // The drawable argument is passed on; drawing and sizing use getDrawable().
        super(d);
        this.text = text;
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setColor(0x7E3BABDE);
        this.highlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Highlight when press
     *
     * @param event TouchEvent
     * @param host  widget
     * @return {@code false}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, TextView host) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This mirrors the press onto the linked text span; it relies on linkSpan being
                // non-null.
                linkSpan.pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                linkSpan.pressed = false;
                break;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // The host is invalidated only when the state actually changes, which avoids
                // redundant redraws.
                if (pressState.get() != 1) {
                    pressState.set(1);
                    host.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressState.get() != 0) {
                    pressState.set(0);
                    host.invalidate();
                }

                // Only a release within 500 ms counts as a tap; for example, a press at 1000 and a
                // release at 1400 gives 400, which clicks, while a release at 1600 does not.
                if (System.currentTimeMillis() - pressTime < 500) {
                    // Play sound if enabled
                    if (soundEnabled) {
                        host.playSoundEffect(SoundEffectConstants.CLICK);
                    }

                    listener.bindText(host, text);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressState.get() != 0) {
                    pressState.set(0);
                    host.invalidate();
                }
                break;
        }

        // Returning false leaves the event for the host's own handling.
        return false;
    }

    public Rect pressedBounds;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The weak cache lets the drawable be collected; when that happens it is fetched again
        // through getDrawable.
        Drawable b = cachedDrawable != null ? cachedDrawable.get() : null;
        if (b == null) {
            b = getDrawable();
            cachedDrawable = new WeakReference<>(b);
        }

        if (b instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) b).getBitmap();
            // A recycled bitmap is skipped entirely, because drawing it would fail.
            if (bitmap.isRecycled())
                return;
        }

        canvas.save();
        int width = b == null ? 0 : b.getBounds().width();
        int gap = 2;

        if (pressState.get() == 1) {
            // The rectangle is created on the first pressed draw and its bounds updated on each draw.
            if (pressedBounds == null) {
                pressedBounds = new Rect();
            }
            // The rectangle covers the drawable width plus the 2px gap, matching the extra width
            // that getSize reports through BaseImageSpan.
            pressedBounds.set((int) x, top, width + (int) x + gap, bottom);
            canvas.drawRect(pressedBounds, highlightPaint);
        }

        if (b != null) {
            Rect bound = b.getBounds();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // This centres the image vertically in the text height; for example, with ascent -30,
            // descent 8 and an image 20 high, the offset below top is (38 - 20) / 2 = 9.
            canvas.translate(x, top + (fm.descent - fm.ascent - bound.bottom + bound.top) / 2.0f);
            b.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With no drawable, the span takes no width.
        if (getDrawable() == null) {
            return 0;
        }

        if (fm != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
            fm.top = metricsInt.top;
            fm.bottom = metricsInt.bottom;
        }

        // The width comes from BaseImageSpan, which is the image width plus two pixels.
        return super.getSize(paint, text, start, end, fm);
    }
}
