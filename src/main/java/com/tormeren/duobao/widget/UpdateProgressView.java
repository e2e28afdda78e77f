/*
 * Draws a progress bar: a rounded track in the background color with a gradient fill whose length
 * follows progress from 0 to 100. Colors come from GoodProgressView attributes or setColors, and
 * onDraw rebuilds the paint and gradient from the fields on each draw. Above 50, the fill end
 * never moves left of the point last recorded at or below 50.
 */
package com.tormeren.duobao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tormeren.duobao.R;

public class UpdateProgressView extends View {
    /**
     * Two gradient stops, start then end; LinearGradient needs at least two colors.
     */
    public int[] colors = { 0xffffbfba, 0xfff23e32 };
    public int backgroundColor = 0xffd8d8d8;
    public int progress = 0;
    public float lastProgressX = 0.0f;
    public Paint paint;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.GoodProgressView,
                0, 0);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            // getIndex returns positions in the GoodProgressView styleable array, so these cases
            // are positions, not attribute ids; 1 sets the end stop, 2 the start stop.
            switch (attr) {
                case 0:
                    backgroundColor = a.getColor(attr, Color.GRAY);
                    break;

                case 1:
                    colors[1] = a.getColor(attr, Color.MAGENTA);
                    break;

                case 2:
                    colors[0] = a.getColor(attr, Color.RED);
                    break;
            }
        }
        a.recycle();
        paint = new Paint();

        progress = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measuredWidth = getMeasuredWidth();

        // Scale fits a 300x30 design box into the measured size, e.g. 600x40 gives min(2, 1.33) =
        // 1.33 and a 16 px stroke.
        final float scale = Math.min(measuredWidth / 300f, getMeasuredHeight() / 30f);

        // bk line
        paint.setAntiAlias(true);
        paint.setStrokeWidth(12 * scale);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0x00000000);

        // The line sits at half the scaled 30-unit height, 20 px in that example.
        float startY = scale * 30 / 2.0f;
        float endX;
        float startX = 150;

        // At or below 50 the end is recorded in lastProgressX; above 50 it never moves left of it.
        // With width 600, progress 40 gives 150 + 0.4 * 450 = 330.
        if (progress > 50) {
            endX = startX + (progress / 100f) * (measuredWidth - startX);
            if (endX < lastProgressX) {
                endX = lastProgressX;
            }
        } else {
            lastProgressX = startX + (progress / 100f) * (measuredWidth - startX);
            endX = lastProgressX;
        }

        int[] linearColors = new int[colors.length];
        System.arraycopy(colors, 0, linearColors, 0, linearColors.length);

        paint.setShader(null);
        paint.setColor(backgroundColor);
        canvas.drawLine(startX, startY, measuredWidth - startX, startY, paint);

        LinearGradient linearGradient = new LinearGradient(
                startX, 0,
                endX, 0, linearColors, null, Shader.TileMode.CLAMP
        );
        paint.setShader(linearGradient);
        canvas.drawLine(startX, startY, endX, startY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth, desiredHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // 不能超过父控件给定的宽度
                desiredWidth = widthSize;

                break;

            case MeasureSpec.EXACTLY:
                // 以父控件给定的宽度来显示
                desiredWidth = widthSize;

                break;

            case MeasureSpec.UNSPECIFIED:
                desiredWidth = 0;

                break;

            default:
                desiredWidth = 0;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            // An AT_MOST height ignores heightSize and uses one tenth of the chosen width, e.g.
            // 600 gives 60.
            case MeasureSpec.AT_MOST:
                // 不能超过父控件给定的高度
                desiredHeight = desiredWidth / 10;

                break;

            case MeasureSpec.EXACTLY:
                // 以父控件给定的高度来显示
                desiredHeight = heightSize;

                break;

            case MeasureSpec.UNSPECIFIED:
                desiredHeight = 0;

                break;

            default:
                desiredHeight = 0;
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * Stores the array itself, which needs at least two entries; neither setter invalidates, so
     * changes appear on the next redraw.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setProgressValue(int progressValue) {
        // Values above 100 become 100; lower values, negatives included, are stored as given.
        this.progress = progressValue > 100 ? 100 : progressValue;
    }
}
