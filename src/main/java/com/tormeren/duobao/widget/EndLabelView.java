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
import renrivan.VoidCallback;

public final class EndLabelView extends FrameLayout {

    public VoidCallback<Unit> end;

    public EndLabelView(Context context) {
        super(context);
        TextView textView = new TextView(getContext());
        setPadding(DimensionUtils.a(5.0f), DimensionUtils.a(12.0f), DimensionUtils.a(5.0f), 0);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(DimensionUtils.a(50.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor(""));
        textView.setPadding(0, DimensionUtils.a(3.0f), 0, DimensionUtils.a(3.0f));
        textView.setTextSize(10.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_round_gray);
        textView.setText("");
        addView(textView);
    }

    public final VoidCallback<Unit> getEnd() {
        return end;
    }

    public final void setEnd(VoidCallback<Unit> v) {
        end = v;
    }
}
