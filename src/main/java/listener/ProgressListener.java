package listener;

/**
 * Told how many of the total bytes have been read.
 */
public interface ProgressListener {
    void onProgress(long read, long total);
}
