/*
 * Runnable that hands a task's compressed and pending file lists to that task's callback through
 * onSuccess.
 */
package compress;

public class CompressRunnable implements Runnable {
    public final CompressTask task;

    public CompressRunnable(CompressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onSuccess(task.compressedFiles, task.pendingFiles);
    }
}
