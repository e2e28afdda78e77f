/*
 * Models the origin point, with every instance equal to every other.
 */
package app.geo;

/**
 * A point fixed at (0, 0); all instances are equal.
 */
public class ZeroPoint {

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ZeroPoint) {
      return true;
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes as if both coordinates were 0F, which gives 31 * 0 + 0 = 0 for every instance,
    // matching equals.
    int result = Float.floatToIntBits(0F);
    result = 31 * result + Float.floatToIntBits(0F);
    return result;
  }

  @Override
  public final String toString() {
    return "(0.0,0.0)";
  }

}
