/*
 * Full-screen guide overlay that fills a bitmap with the mask colour, then draws a rectangle,
 * rounded rectangle or oval as a border and clears its inside to cut a see-through hole. The
 * constructor reads colour, border, blur, shape, edges, offsets and corner radii from the ClMask
 * styled attributes, and sets up the border paint and a CLEAR-mode paint. onDraw creates the
 * bitmap when first needed, resolves right or bottom edges that are not positive against the
 * measured size, and copies the result onto the view's canvas.
 */
package com.tormeren.duobao.ui.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clui.R;

public class GuideMaskView extends View {

    public int maskColor;
    public float strokeWidth;
    //镂空类型：1 为矩形，其他为椭圆
    public int shape;

    public RectF highlightRect;    //镂空位置矩形
    public float radiusX;  //X轴圆角半径
    public float radiusY;  //Y轴圆角半径

    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideMaskView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // ClMask 样式属性按下标读取
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClMask, 0, 0);
        // Each index is a position in the generated ClMask array, so these reads must follow that
        // array's order.
        maskColor = ta.getColor(3, 0);
        int strokeColor = ta.getColor(6, 0);
        strokeWidth = ta.getDimension(7, 2f);
        int blur = ta.getInteger(5, 0);
        shape=ta.getInteger(12,0);
        float left = ta.getDimension(4, 0);
        float top = ta.getDimension(11, 0);
        float right = ta.getDimension(10, 0);
        float bottom = ta.getDimension(2, 0);
        float rightOffset = ta.getDimension(9, 0);
        float bottomOffset = ta.getDimension(8, 0);
        radiusX = ta.getDimension(0, 0);
        radiusY = ta.getDimension(1, 0);
        ta.recycle();

        // Right and bottom start reduced by their offsets. A zero edge with an offset therefore
        // becomes negative, and onDraw then measures it from the view's far side.
        highlightRect = new RectF(left, top, right - rightOffset, bottom - bottomOffset);
        // The border stroke is centred on the hole's edge and is twice strokeWidth wide. Once the
        // inside is cleared, a band strokeWidth wide stays visible outside the hole.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        if (blur > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        clearPaint.setColor(strokeColor);
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The bitmap takes the first measured size and is reused on later draws.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        // SRC replaces every pixel, wiping the previous hole before it is drawn again.
        maskCanvas.drawColor(maskColor, PorterDuff.Mode.SRC);

        // Example: with width 1080, strokeWidth 2 and right -20, the edge becomes 1058; with right
        // -2000 the result is -922, which falls back to 1078. The rectangle is changed in place,
        // so later draws skip this step.
        if (highlightRect.right <= 0) {
            float xOffset = highlightRect.right;
            highlightRect.right = width - strokeWidth + xOffset;
            if (highlightRect.right <= 0) {
                highlightRect.right = width - strokeWidth;
            }
        }
        if (highlightRect.bottom <= 0) {
            float yOffset = highlightRect.bottom;
            highlightRect.bottom = height - strokeWidth + yOffset;
            if (highlightRect.bottom <= 0) {
                highlightRect.bottom = height - strokeWidth;
            }
        }
        if (shape != 1) {
            maskCanvas.drawOval(highlightRect, strokePaint);
            maskCanvas.drawOval(highlightRect, clearPaint);
        } else {
            if (radiusX == 0 && radiusY == 0) {
                maskCanvas.drawRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom,
                        strokePaint);
                maskCanvas.drawRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom,
                        clearPaint);
            } else {
                maskCanvas.drawRoundRect(highlightRect, radiusX, radiusY, strokePaint);
                maskCanvas.drawRoundRect(highlightRect, radiusX, radiusY, clearPaint);
            }
        }
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }
}
