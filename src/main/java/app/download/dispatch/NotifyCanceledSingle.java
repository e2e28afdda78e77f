/*
 * Posted by CANCEL for each of the task's single listeners; run still calls onCancel even though
 * the dispatcher removes that listener list right after posting.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyCanceledSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;

    public NotifyCanceledSingle(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onCancel(info);
    }
}
