package app.download.downloader;

import com.dratetia.support.download.entity.DownloadInfo;

/**
 * Performs the transfer of a task (DefaultDownloader).
 */
public interface Downloader {
    interface ProgressListener {
        void onProgress(DownloadInfo info, long total, long progress);
    }
}
