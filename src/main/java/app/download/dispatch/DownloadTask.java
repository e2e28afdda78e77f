/*
 * Runnable that carries one DownloadInfo through BEFORE, START, the blocking download, AFTER and
 * COMPLETE, dispatching a message at each step. cancel and pause, called from the scheduler on
 * another thread, set volatile flags that run checks between steps, and set matching flags on the
 * downloader.
 */
package app.download.dispatch;

import app.download.downloader.DefaultDownloader;
import app.download.downloader.Downloader;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;
import java.util.Objects;

/**
 * 下载任务执行体
 */
public final class DownloadTask implements Runnable {
    public volatile boolean cancelled = false;

    public volatile boolean paused = false;
    public final DownloadInfo info;
    public final DownloadConfig config;
    public DownloadDispatcher listener;
    public final Downloader downloadBlock;
    public Downloader.ProgressListener progressListener;

    public DownloadTask(final DownloadInfo info, final DownloadConfig config, DownloadDispatcher listener) {
        this.info = info;
        this.config = config;
        this.listener = listener;
        // Only checks that a downloader is configured; the work itself always goes to a new
        // DefaultDownloader.
        Objects.requireNonNull(config.downloader);

        this.downloadBlock = new DefaultDownloader();

        this.progressListener = new Downloader.ProgressListener() {
            @Override
            public void onProgress(DownloadInfo info, long total, long progress) {
                // Argument order flips here: the dispatch receives progress before total.
                listener.dispatch(MessageCode.UPDATE, info, progress, total);
            }
        };
    }

    /**
     * 取消
     */
    public void cancel() {
        // Sets the same flag on the downloader as well; the CANCEL message goes out at once,
        // whatever step run is in.
        cancelled = true;
        ((DefaultDownloader) this.downloadBlock).cancelled = true;
        listener.dispatch(MessageCode.CANCEL, info);
    }

    /**
     * 暂停
     */
    public void pause() {
        paused = true;
        ((DefaultDownloader) this.downloadBlock).paused = true;
        listener.dispatch(MessageCode.PAUSE, info);
    }

    @Override
    public void run() {
        // Checked before every dispatch, so a cancel or pause stops the run at the next step
        // without sending further messages.
        if (cancelled || paused) {
            return;
        }
        listener.dispatch(MessageCode.BEFORE, info);
        if (cancelled || paused) {
            return;
        }
        listener.dispatch(MessageCode.START, info);
        if (cancelled || paused) {
            return;
        }
        try {
            ((DefaultDownloader) downloadBlock).download(info, config, progressListener);
        } catch (DownloadException e) {
            // A failed download sends FAIL and skips AFTER and COMPLETE.
            listener.dispatch(MessageCode.FAIL, info, e);
            return;
        }
        if (cancelled || paused) {
            return;
        }
        // The file path is built the same way as in DownloadScheduler.getState, so a finished file
        // is recognized there later.
        listener.dispatch(MessageCode.AFTER, info, new File(info.savePath, config.nameGenerator.generate(info.url)));
        if (cancelled || paused) {
            return;
        }
        listener.dispatch(MessageCode.COMPLETE, info, new File(info.savePath, config.nameGenerator.generate(info.url)));
    }
}
