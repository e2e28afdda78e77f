package com.tormeren.duobao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar whose fill is given as text: a percentage ("35", "35.5"), or a share
 * written as a decimal fraction up to 1 ("0.25" is a quarter, as the per-app traffic rows pass).
 * Text that is not a number shows an empty bar.
 */
public class DuoBaoProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String progress;
    private float percent;

    public DuoBaoProgressBar(Context context) {
        this(context, null);
    }

    public DuoBaoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
        float value;
        try {
            value = progress == null ? 0f : Float.parseFloat(progress.trim());
        } catch (NumberFormatException e) {
            value = 0f;
        }
        if (progress != null && progress.contains(".") && value <= 1f) {
            value *= 100f;
        }
        percent = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#FFE9E7"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        rect.right = getWidth() * percent / 100f;
        paint.setColor(Color.parseColor("#F65348"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
