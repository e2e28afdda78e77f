/*
 * Plain clickable text that is coloured with linkColor, tinted while pressed and has no underline;
 * a tap passes text to the listener when one is set.
 */
package ui.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.binding.TextBinder;

/**
 * 文本链接
 *
 */

public class LinkSpan extends TouchLinkStyle {

    public String text;
    public TextBinder listener;
    public int linkColor = 0xFF59C3F3;

    public LinkSpan() {

    }

    public LinkSpan(int linkColor) {
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (listener != null)
            listener.bindText(view, text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        // The background is tinted only while the base class marks the span pressed.
        ds.bgColor = pressed ? 0x7E3BABDE : Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
