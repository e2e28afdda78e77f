/*
 * Overlay view that draws the crop frame: a white border around a centered box, with a translucent
 * gray dim over everything outside it. Each onDraw recomputes the box by the same rule as
 * CropImageView.onPreDraw: 4/5 of the shorter side with a 500 px floor, shaped by aspectX and
 * aspectY. The two views therefore line up when they share a size and aspect. The resulting box is
 * left in cropRect and cropBounds after each draw.
 */
package com.tormeren.duobao.ui.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.gewi.zcdzt.R;

public class HighlightView extends View {

    public enum ModifyMode {None, Move, Grow}

    public enum HandleMode {Changing, Always, Never}

    /**
     * Roughly half-opaque dark gray, set in the constructor, used for the area outside the box.
     */
    public final Paint dimPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint clearPaint = new Paint();

    /**
     * Whole-pixel copy of cropRect, rebuilt in each onDraw and null until the first draw.
     */
    public Rect cropBounds;
    public boolean focused;
    public RectF cropRect;
    public float strokeWidth;

    public Paint fillPaint = new Paint();
    public int aspectX = 1;
    public int aspectY = 1;

    public HighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ModifyMode modifyMode = ModifyMode.None;
        HandleMode handleMode = HandleMode.Changing;

        final Context ctx = getContext();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();

        theme.resolveAttribute(R.attr.cropImageStyle, typedValue, true);

        dimPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // This converts 2 dp to pixels, so a density of 3 gives a 6 px border.
        strokeWidth = 2 * metrics.density;

        fillPaint.setARGB(125, 50, 50, 50);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);

        float density = metrics.density;
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        int width = getWidth();
        int height = getHeight();
        Rect bitmapRect = new Rect(0, 0, width, height);
        int d = Math.min(width, height);


        // A 720x1280 view gives d = 576. A 480x800 view gives 384, which the floor raises to 500.
        d = d*4/5;
        d = Math.max(d, 500);


        int cropWidth = d, cropHeight = d;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }

        int cX = (width - cropWidth) / 2;
        int cY = (height - cropHeight) / 2;

        cropRect = new RectF(cX, cY, cX + cropWidth, cY
                + cropHeight);

        float width_ = cropRect.width();
        float height_ = cropRect.height();

            RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
            cropBounds = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));

            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setColor(Color.WHITE);

            canvas.drawRect(cropBounds, borderPaint);

            // Full-width bands go above and below the box, then left and right strips cover only
            // the box's rows, so no area is dimmed twice.
            canvas.drawRect(0f,0f,canvas.getWidth(),cropBounds.top,dimPaint);
            canvas.drawRect(0f, cropBounds.bottom, canvas.getWidth(), canvas.getHeight(), dimPaint);
            canvas.drawRect(0f, cropBounds.top, cropBounds.left, cropBounds.bottom, dimPaint);
            canvas.drawRect(cropBounds.right, cropBounds.top, canvas.getWidth(), cropBounds.bottom, dimPaint);


        canvas.restore();
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }
}
