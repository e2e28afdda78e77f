package app.progress;

import listener.ProgressListener;

/**
 * Progress listener bound to a target; the computed percentage is not used.
 */
public class ProgressTracker implements ProgressListener {

    public final ProgressTarget target;

    @Override
    public void onProgress(long read, long total) {
        // This is a truncated percent: 1 of 3 gives 33, and a total of zero or less gives 0.
        long process = total > 0 ? 100 * read / total : 0;
    }

    public ProgressTracker(ProgressTarget target) {
        this.target = target;
    }

}
