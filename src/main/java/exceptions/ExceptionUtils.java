package exceptions;

/**
 * Keeps a second failure (for example from closing a stream) on the first one.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        if (cause != suppressed) {
            cause.addSuppressed(suppressed);
        }
    }
}
