/*
 * Text link that is tied to an optional image span. A touch on the text also sets that image's
 * pressState, so both parts highlight while pressed. A short tap passes the text to the listener.
 * The text is drawn in its own colour, without an underline, and with a tinted background while
 * pressed.
 */
package ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.TextBinder;

/**
 * 与图片联动的文本链接
 *
 */
public class ImageLinkSpan extends TouchLinkStyle {

    public String text;
    public int textColor = 0xFF718FBA;
    public int pressedColor = 0x7E3BABDE;
    public TextBinder listener;

    @Nullable
    public BaseImageSpan imageSpan;

    public ImageLinkSpan(String text) {
        this.text = text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView host) {
        // The image's state is set before super runs, so the host invalidation at the end of super
        // redraws the image too.
        if (imageSpan != null) {
            //noinspection SwitchIntDef
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    imageSpan.pressState.set(1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    imageSpan.pressState.set(0);
                    break;
            }
        }
        // Super handles the pressed flag, tap timing and the onClick call.
        super.onTouchEvent(event, host);
        return false;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            // Without a listener, a tap does nothing.
            listener.bindText(widget, text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.bgColor = pressed ? pressedColor : Color.TRANSPARENT;
        // 去除链接的下划线
        ds.setUnderlineText(false);
    }
}
