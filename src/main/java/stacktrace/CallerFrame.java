package stacktrace;

/**
 * Gives access to a caller frame and its StackTraceElement.
 */
public interface CallerFrame {

    /**
     * Returns the frame of the caller.
     */
    public CallerFrame getCallerFrame();

    /**
     * Returns the StackTraceElement of this frame.
     */
    public StackTraceElement getStackTraceElement();
}
