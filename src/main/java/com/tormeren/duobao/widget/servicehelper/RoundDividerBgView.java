/*
 * Draws a single thin divider line on the last pixel rows of a text view that is measured to the
 * full screen width. The constructor reads the screen width through the hosting Activity and sets
 * up the paints. onMeasure and onDraw then both work out their geometry from the shared fields
 * dividerY, strokeWidth and screenWidth, so the drawn stroke ends exactly at the bottom of the
 * measured height.
 */
package com.tormeren.duobao.widget.servicehelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import app.math.BezierCurves;
import app.math.DpConstants;

/**
 * Draws one horizontal line across the screen width along the bottom edge, just above dividerY, inside a text view whose width is
 * always forced to the screen width.
 */
public class RoundDividerBgView extends AppCompatTextView {

    /**
     * Pixel value used both for the measured height and for placing the line; it is public and
     * mutable, and a new value only reaches the height on the next measure pass.
     */
    public int dividerY = DimensionUtils.dpToPx(30.0F);
    /**
     * Raw pixels, not dp: the height is reduced by one stroke and the line is raised by one and a
     * half strokes, so both follow this value.
     */
    public int strokeWidth = 1;
    /**
     * Filled once in the constructor from the display metrics and not updated anywhere in this
     * class, so the width stays fixed if the window later changes size.
     */
    public int screenWidth;
    public Paint fillPaint;
    public Paint strokePaint;

    private static final float BEZIER_CURVE_STEP = 1f / 500f;

    public RoundDividerBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other context makes the cast below throw
        // ClassCastException during inflation.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;


        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);


        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(1.0F));
        // This call replaces the 1dp width set just above, so the line is strokeWidth pixels thick
        // at every density.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#d2d2d2"));
        strokePaint.setAntiAlias(true);


        DpConstants constants = DpConstants.INSTANCE;
        constants.current = getContext().getResources().getDisplayMetrics().widthPixels;

        float curveStart = constants.thirtyDpTimes2Point5 / 2.0F * 0 + (constants.current - constants.thirtyDpTimes2Point5) / 2.0F;
        float curveEnd = constants.thirtyDpTimes2Point5 / 2.0F * 2 + (constants.current - constants.thirtyDpTimes2Point5) / 2.0F;
        float thirtyDp = constants.thirtyDp;

        // Control points of the Bezier segment between the two straight edges
        List<PointF> controlPoint = new ArrayList<>();
        controlPoint.add(new PointF(curveStart, thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 30.0F * 1 / 100 + curveStart, thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 40.0F * 1 / 100 + curveStart, thirtyDp * 45.0F * 1 / 100.0F + thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 75.0F * 1 / 100 + curveStart, thirtyDp * 90.0F * 1 / 100.0F + thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 75.0F * 1 / 100 + curveEnd, thirtyDp * 90.0F * 1 / 100.0F + thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 40.0F * 1 / 100 + curveEnd, thirtyDp * 45.0F * 1 / 100.0F + thirtyDp));
        controlPoint.add(new PointF(thirtyDp * 30.0F * 1 / 100 + curveEnd, thirtyDp));
        controlPoint.add(new PointF(curveEnd, thirtyDp));


        Path path = new Path();
        path.moveTo(0.0F, thirtyDp);
        path.lineTo(curveStart, thirtyDp);


        List<PointF> points = new ArrayList<>();
        int order = controlPoint.size() - 1;

        for (float t = 0.0F; t <= 1.0F; t += BEZIER_CURVE_STEP) {
            float x = BezierCurves.interpolate(1, t, order, 0, controlPoint);
            float y = BezierCurves.interpolate(2, t, order, 0, controlPoint);
            points.add(new PointF(x, y));
        }


        for (int j = 0; j <= points.size() - 1; j++) {
            PointF point = points.get(j);
            if (j == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.moveTo(curveEnd, thirtyDp);
        path.lineTo(constants.current, thirtyDp);


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on its y coordinate and spreads half a stroke to each side. With
        // dividerY 90 and strokeWidth 1, y is 88.5, the stroke covers 88 to 89, and the measured
        // height is 89, so the line fills the last pixel row.
        canvas.drawLine(0, dividerY - strokeWidth * 1.5F, screenWidth, dividerY - strokeWidth * 1.5F, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass result is overridden in both directions: width is forced to screenWidth
        // whatever the parent allows, and height is dividerY minus one stroke, so it ends at the
        // bottom edge of the line drawn in onDraw.
        setMeasuredDimension(screenWidth, dividerY - strokeWidth);
    }

}
