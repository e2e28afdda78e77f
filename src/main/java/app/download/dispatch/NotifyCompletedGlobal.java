/*
 * Holds a global listener, the finished task and its downloaded File, captured by COMPLETE for a
 * task without single listeners. run passes both to onSuccess, after the full-progress report
 * posted just before it.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

import java.io.File;

public class NotifyCompletedGlobal implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final File file;

    public NotifyCompletedGlobal(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info, File file) {
        this.listener = listener;
        this.info = info;
        this.file = file;
    }

    @Override
    public void run() {
        listener.onSuccess(info, file);
    }
}
