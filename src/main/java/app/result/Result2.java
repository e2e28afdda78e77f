package app.result;

/**
 * Holds a success flag and an optional value.
 *
 * @param <T> type of the value
 */
public final class Result2<T> {
  public final boolean ok;
  public final T value;

  public Result2(boolean ok, T value) {
    this.ok = ok;
    this.value = value;
  }

  // leaves value as null
  public Result2(boolean ok, Object ignored, int defaults) {
    // The second and third arguments are never read.
    this.ok = ok;
    value = null;
  }
}
