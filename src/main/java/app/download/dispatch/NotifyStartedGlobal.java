/*
 * Posted by START for each global listener of a task with no single listeners. run calls onStart
 * on the handler thread. If it throws DownloadException, the captured dispatcher's notifyFailed
 * marks the task failed and posts onError, while other listeners' already-queued start
 * notifications still run.
 */
package app.download.dispatch;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyStartedGlobal implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final DownloadDispatcher dispatcher;

    public NotifyStartedGlobal(DownloadDispatcher dispatcher, DownloadTaskListener listener, DownloadInfo info) {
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
