package app.countdown;

/**
 * Holds no state; its one method does nothing but throw.
 */
public class StubTask {
    // Always throws a NullPointerException.
    public void fail() {
        throw null;
    }
}
