package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

/**
 * Global variant for CANCEL, posted only when the task has no single listener registered.
 */
public class NotifyCanceledGlobal implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;

    public NotifyCanceledGlobal(DownloadDispatcher dispatcher, DownloadListener2 listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onCancel(info);
    }
}
