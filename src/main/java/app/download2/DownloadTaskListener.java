package app.download2;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * Callbacks for the lifecycle of a download.
 */
public interface DownloadTaskListener {

    /**
     * 下载发生了，可能是正常的暂停或错误
     *
     * @param downloadInfo
     */
    void onPause(DownloadInfo downloadInfo);

    /*
     * 删除
     * @param downloadInfo
     */
    void onRemove(DownloadInfo downloadInfo);

    /**
     * 下载取消
     * @param downloadInfo
     */
    void onCancel(DownloadInfo downloadInfo);

    /**
     * 校验文件完整性
     *
     * @param downloadInfo
     * @param file
     * @throws DownloadException 如果校验未通过上抛异常，外部可以处理异常
     */
    void onVerify(DownloadInfo downloadInfo, File file)
            throws DownloadException;

    /**
     * 下载成功
     *
     * @param downloadInfo
     * @param file
     */
    void onSuccess(DownloadInfo downloadInfo, File file);

    /**
     * 下载失败
     *
     * @param downloadInfo
     */
    void onError(DownloadInfo downloadInfo, DownloadException e);

    /**
     * 下载没有开始，停留在队列中
     *
     * @param downloadInfo
     */
    void onPending(DownloadInfo downloadInfo);

    /**
     * 下载开始
     *
     * @param downloadInfo
     * @throws DownloadException
     */
    void onStart(DownloadInfo downloadInfo) throws DownloadException;

    /**
     * 下载恢复
     *
     * @param downloadInfo
     */
    void onResume(DownloadInfo downloadInfo);

    /**
     * 下载进度处理
     *
     * @param downloadInfo
     * @param downloadProgress
     * @param maxProgress
     */
    void onProgress(DownloadInfo downloadInfo, long downloadProgress, long maxProgress);

}
