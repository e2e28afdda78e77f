package app.progress;

/**
 * What a {@link ProgressTracker} reports on.
 */
public interface ProgressTarget {
}
