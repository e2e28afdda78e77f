package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Posted on ADD once per single listener, after the task has been set to WAITING.
 */
public class NotifyAddedSingle implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;

    public NotifyAddedSingle(DownloadDispatcher dispatcher, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onPending(info);
    }
}
