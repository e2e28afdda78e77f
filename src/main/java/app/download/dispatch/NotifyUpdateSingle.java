/*
 * Posted by the throttled UPDATE flush for one of the task's own listeners. progress is the
 * buffered {downloaded, total} array, which is not changed after buffering and is passed to
 * onProgress as its two lengths.
 */
package app.download.dispatch;

import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyUpdateSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final long[] progress;

    public NotifyUpdateSingle(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info, long[] progress) {
        this.listener = listener;
        this.info = info;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(info, progress[0], progress[1]);
    }
}
