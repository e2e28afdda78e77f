/*
 * Holds one of the task's single listeners, the finished task and its File from COMPLETE. run
 * calls onSuccess on the handler thread, after the full-progress report posted just before it.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

import java.io.File;

public class NotifyCompletedSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final File file;

    public NotifyCompletedSingle(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info, File file) {
        this.listener = listener;
        this.info = info;
        this.file = file;
    }

    @Override
    public void run() {
        listener.onSuccess(info, file);
    }
}
