package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Posted on RESUME once per single listener, after the task has been set back to WAITING.
 */
public class NotifyResumedSingle implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;

    public NotifyResumedSingle(DownloadDispatcher dispatcher, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onResume(info);
    }
}
