package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Posted on PAUSE after any stored progress post, so on the handler it runs after that update.
 */
public class NotifyPausedSingle implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;

    public NotifyPausedSingle(DownloadDispatcher dispatch, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onPause(info);
    }
}
