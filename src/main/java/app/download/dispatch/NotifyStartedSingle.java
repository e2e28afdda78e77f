/*
 * Posted by START for each of the task's single listeners. run calls onStart on the handler
 * thread. A DownloadException goes to the captured dispatcher's notifyFailed, which posts onError
 * and removes the task's single listener list.
 */
package app.download.dispatch;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import app.download2.DownloadTaskListener;

public class NotifyStartedSingle implements Runnable {
    public final DownloadTaskListener listener;
    public final DownloadInfo info;
    public final DownloadDispatcher dispatcher;

    public NotifyStartedSingle(DownloadDispatcher dispatch, DownloadTaskListener listener, DownloadInfo info) {
        this.listener = listener;
        this.info = info;
        this.dispatcher = dispatch;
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
