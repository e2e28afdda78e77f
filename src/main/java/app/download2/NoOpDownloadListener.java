/*
 * Implements every DownloadTaskListener callback as an empty method, so a caller can pass it
 * wherever a listener is required and ignore all download events.
 */
package app.download2;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * Empty implementation of DownloadTaskListener.
 */
public class NoOpDownloadListener implements DownloadTaskListener {
    @Override
    public void onPause(DownloadInfo downloadInfo) {
        // 啥也不干
    }

    @Override
    public void onRemove(DownloadInfo downloadInfo) {
        // 啥也不干
    }

    @Override
    public void onCancel(DownloadInfo downloadInfo) {
        // 啥也不干
    }

    /**
     * Returning without throwing means this listener lets every downloaded file pass verification.
     */
    @Override
    public void onVerify(DownloadInfo downloadInfo, File file) throws DownloadException {
        // 啥也不干
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo, File file) {
        // 啥也不干
    }

    @Override
    public void onError(DownloadInfo downloadInfo, DownloadException e) {
        // 啥也不干
    }

    @Override
    public void onPending(DownloadInfo downloadInfo) {
        // 啥也不干
    }

    /**
     * Nothing is thrown here, so a download started with this listener is never stopped at the
     * start step.
     */
    @Override
    public void onStart(DownloadInfo downloadInfo) throws DownloadException {
        // 啥也不干
    }

    @Override
    public void onResume(DownloadInfo downloadInfo) {
        // 啥也不干
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, long downloadProgress, long maxProgress) {
        // 啥也不干
    }
}
