/*
 * Posted by the throttled UPDATE flush for a global listener. progress is the buffered
 * {downloaded, total} array, which is not changed after buffering and is passed to onProgress as
 * its two lengths.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyUpdateGlobal implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final long[] progress;

    public NotifyUpdateGlobal(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info, long[] progress) {
        this.listener = listener;
        this.info = info;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(info, progress[0], progress[1]);
    }
}
