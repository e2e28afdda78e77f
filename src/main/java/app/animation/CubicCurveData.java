/*
 * Holds one cubic curve segment as two control points and an end vertex. The three fields are
 * final, but the PointF objects they hold can still be changed in place. toString prints the
 * vertex first, then both control points.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CubicCurveData {
    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public final PointF vertex;

    /**
     * Allocates three separate PointF objects, all starting at (0,0), so callers can fill them in
     * without sharing them with other instances.
     */
    public CubicCurveData() {
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();
        this.vertex = new PointF();
    }

    /**
     * Stores the given PointF references as they are, so later changes by the caller show up in
     * this object.
     */
    public CubicCurveData(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    @NonNull
    public String toString() {
        float vertexX = this.vertex.x;
        float vertexY = this.vertex.y;
        float controlPoint1X = this.controlPoint1.x;
        float controlPoint1Y = this.controlPoint1.y;
        float controlPoint2X = this.controlPoint2.x;
        float controlPoint2Y = this.controlPoint2.y;
        // Each coordinate is printed with two decimals in the default locale, so the decimal
        // separator can vary by device; for example, vertex (1,2.5) gives "v=1.00,2.50 cp1=…
        // cp2=…".
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", new Object[] { Float.valueOf(vertexX), Float.valueOf(vertexY), Float.valueOf(controlPoint1X), Float.valueOf(controlPoint1Y), Float.valueOf(controlPoint2X), Float.valueOf(controlPoint2Y) });
    }
}
