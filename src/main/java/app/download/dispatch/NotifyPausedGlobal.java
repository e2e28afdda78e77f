package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Global variant for PAUSE, posted only when the task has no single listener registered.
 */
public class NotifyPausedGlobal implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;

    public NotifyPausedGlobal(DownloadDispatcher dispatch, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onPause(info);
    }
}
