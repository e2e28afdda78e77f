/*
 * Holds the inputs and results of one compression job. Paths and quality are copied from a Builder
 * along with the callback, and two empty result lists are created for compressed and pending
 * files, plus a Handler bound to the main looper.
 */
package compress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompressTask {
    public List<String>        paths;
    public int                 quality;
    public CompressCallback    listener;
    public List<File>          compressedFiles;
    public List<File>          pendingFiles;
    public Handler             handler;

    public CompressTask(Builder builder, CompressRunnable statesListener) {
        this.paths = builder.paths;
        this.quality = builder.quality;
        this.listener = builder.listener;
        compressedFiles = new ArrayList<>();
        pendingFiles = new ArrayList<>();
        // The handler is tied to the main looper, so anything posted through it runs on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static class Builder {
        public Activity            activity;
        public List<String>        paths;
        public int                 quality;
        public CompressCallback    listener;

        public Builder(Activity activity, CompressRunnable statesListener) {
            // Quality starts at 100 and paths start as an empty list; the listener stays null
            // until assigned.
            this.quality = 100;
            this.activity = activity;
            this.paths = new ArrayList<>();
        }
    }
}
