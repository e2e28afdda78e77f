/*
 * Computes (targetMax / targetMin) * max + other; for example, 4, 2, 3, 1 gives 7.
 */
package app.math;

public final class MathUtils {
    public static final float scaleValue(float targetMax, float targetMin, float max, float other) {
        return (targetMax / targetMin) * max + other;
    }
}
