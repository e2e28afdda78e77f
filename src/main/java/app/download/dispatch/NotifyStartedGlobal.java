package app.download.dispatch;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Global variant for START, posted only when the task has no single listener registered.
 */
public class NotifyStartedGlobal implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;
    public final DownloadDispatcher dispatcher;

    public NotifyStartedGlobal(DownloadDispatcher dispatcher, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        try {
            listener.onStart(info);
        } catch (DownloadException e) {
            dispatcher.notifyFailed(info, e);
        }
    }
}
