package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadListener2;

import java.io.File;

/**
 * Global variant for COMPLETE. It runs after the final progress post and carries the same
 * downloaded File.
 */
public class NotifyCompletedGlobal implements Runnable {
    public final DownloadListener2 listener;
    public final DownloadInfo info;
    public final File file;

    public NotifyCompletedGlobal(DownloadDispatcher dispatcher, DownloadListener2 listener, DownloadInfo info, File file) {
        this.listener = listener;
        this.info = info;
        this.file = file;
    }

    @Override
    public void run() {
        listener.onSuccess(info, file);
    }
}
