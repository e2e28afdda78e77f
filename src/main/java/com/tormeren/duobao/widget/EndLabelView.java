/*
 * Builds a fixed label: a padded frame holding one centered 10sp text view on a rounded gray
 * background, plus a Kotlin callback slot that this class stores but never invokes.
 */
package com.tormeren.duobao.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.support.clutils.utils.DimensionUtils;
import com.gewi.zcdzt.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EndLabelView extends FrameLayout {

    /**
     * Callback for callers to set and read; nothing in this view calls it, so it stays null until
     * set.
     */
    public Function0<Unit> end;

    public EndLabelView(Context context) {
        super(context);
        TextView textView = new TextView(getContext());
        // Frame padding of 5dp on the sides and 12dp on top offsets the 50dp-wide label inside it.
        setPadding(DimensionUtils.dp(5.0f), DimensionUtils.dp(12.0f), DimensionUtils.dp(5.0f), 0);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(DimensionUtils.dp(50.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor(""));
        textView.setPadding(0, DimensionUtils.dp(3.0f), 0, DimensionUtils.dp(3.0f));
        textView.setTextSize(10.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_round_gray);
        textView.setText("");
        addView(textView);
    }

    public final Function0<Unit> getEnd() {
        return end;
    }

    public final void setEnd(Function0<Unit> v) {
        end = v;
    }
}
