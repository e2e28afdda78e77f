/*
 * Posted by RESUME for each of the task's single listeners; run calls onResume on the handler
 * thread once the task is back in WAITING.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyResumedSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;

    public NotifyResumedSingle(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onResume(info);
    }
}
