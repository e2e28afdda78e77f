package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's alert in place of its content: an image above a message (no network, no content).
 */
public class PageAlertView extends LinearLayout {
    public final ImageView imageView;
    public final TextView textView;

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
        setVisibility(GONE);
    }

    public void show(String text, int imageRes) {
        textView.setText(text);
        imageView.setImageResource(imageRes);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showAlert(String text, int imageRes) {
        show(text, imageRes);
    }

    public void hideAlert() {
        hide();
    }
}
