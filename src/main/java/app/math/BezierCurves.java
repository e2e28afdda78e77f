package app.math;

import android.graphics.PointF;

import androidx.annotation.IntRange;

import java.util.List;

public class BezierCurves {
    // Recursive Bezier evaluation of degree n on the x (i == 1) or y axis, starting at point index.
    public static float interpolate(@IntRange(from = 1,to = 2) int i, float t, int n, int index, List<PointF> list){
        // Degree n reads points index..index+n, so list needs that many; n below 1 never reaches
        // the base case.
        if (n != 1) {
            float lower = interpolate(i, t, n - 1, index, list);
            return (lower * (1.0f - t)) + (interpolate(i, t, n - 1, index + 1, list) * t);
        }
        // Any i other than 1 reads y.
        if (i == 1) {
            float startX = list.get(index).x;
            return (startX * (1.0f - t)) + (list.get(index + 1).x * t);
        }
        float startY = list.get(index).y;
        return (startY * (1.0f - t)) + (list.get(index + 1).y * t);
    }
}
