package app.geo;

/**
 * toString() returns null on purpose.
 */
public final class NullDescription {

  @Override
  public String toString() {
    // String concatenation turns this null into the text "null".
    return null;
  }

}
