/*
 * Carries one of a task's single listeners and the task from ADD to the handler thread, where run
 * reports the task as pending through onPending.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyAddedSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;

    public NotifyAddedSingle(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onPending(info);
    }
}
