/*
 * Posted by PAUSE for each of the task's single listeners, which stay registered; run calls
 * onPause after the current-progress report queued before it.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyPausedSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;

    public NotifyPausedSingle(DownloadDispatcher dispatch, DownloadTaskListener listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onPause(info);
    }
}
