package com.tormeren.duobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sign-in level bar: a rounded track filled by a fraction from 0 to 1.
 */
public class LevelUpProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public LevelUpProgressBar(Context context) {
        this(context, null);
    }

    public LevelUpProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    /** Fractions outside 0..1 are clamped, so a full level shows a full bar. */
    public void setProgress(float progress) {
        this.progress = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#FFE3B3"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * progress;
        paint.setColor(Color.parseColor("#FF9A1F"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
