/*
 * Shows a round progress bar for one web-triggered download at a time, and only when the page's
 * host is in a remote-config whitelist. startDownload records the download URL, shows the bar and
 * registers a global listener with the download manager's messenger. The nested listener filters
 * events by that URL and updates the bar. On error, cancel or success it calls reset, which
 * unregisters the listener, hides the bar and clears the state. isDownloading and downloadUrl are
 * the state shared between the helper and its listener.
 */
package com.tormeren.duobao.extra.ad

import android.net.Uri
import android.view.View
import app.toast.ToastUtils
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.widget.RoundProgressBar
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.download.DownloadException
import com.dratetia.support.download.assist.MessageCode
import com.dratetia.support.download.entity.DownloadInfo
import com.google.gson.reflect.TypeToken
import config.ConfigManager
import app.download.dispatch.DownloadManager
import app.download2.NoOpDownloadListener
import app.download.log.LogHelper
import java.io.File

class CommonBrowserDownloadHelper(
    private val progressBar: RoundProgressBar?
) {

    /**
     * Parsed once, on first access and without locking, from a JSON string list. A missing,
     * malformed or unparsable value yields an empty list, and then startDownload returns early for
     * every page.
     */
    private val whiteList by lazy(LazyThreadSafetyMode.NONE) {
        val json = ConfigManager.getInstance().queryValue(
            "common", "web_download_progress_white_list"
        )
        try {
            AppContext.gson()
                .fromJson<List<String>?>(json, WhiteListType().rawType)
                ?.mapTo(mutableListOf(), Uri::parse)
                .orEmpty()
        } catch (e: Throwable) {
            emptyList()
        }
    }
    private val downloadListener by lazy(LazyThreadSafetyMode.NONE) {
        DownloadProgressListener(this)
    }

    var isDownloading = false
    var downloadUrl: String? = null

    fun startDownload(url: String, downloadUrl: String) {
        // A null bar leaves no UI to update. An active download blocks a second one until reset
        // runs.
        if (progressBar == null || isDownloading) {
            return
        }
        val host = Uri.parse(url).host
        // Matching is by host only, so any path on a whitelisted host qualifies.
        if (whiteList.none { it.host == host }) {
            return
        }
        this.isDownloading = true
        this.downloadUrl = downloadUrl
        progressBar.visibility = View.VISIBLE
        progressBar.setProgress(0)

        val manager = DownloadManager.getInstance()
        val listener: DownloadProgressListener? = downloadListener
        if (listener == null) {
            LogHelper.info("downloadingListener is null")
            return
        }
        manager.messenger.dispatch(MessageCode.REGISTER_GLOBAL, listener)
    }

    fun reset() {
        // Returning here when no download is active lets the listener callbacks and outside
        // callers invoke reset without unregistering twice.
        if (progressBar == null || !isDownloading) {
            return
        }
        val manager = DownloadManager.getInstance()
        val listener: DownloadProgressListener? = downloadListener
        if (listener == null) {
            LogHelper.info("downloadingListener is null")
        } else {
            manager.messenger.dispatch(MessageCode.UNREGISTER_GLOBAL, listener)
        }

        progressBar.visibility = View.GONE
        isDownloading = false
        downloadUrl = null
    }

    class DownloadProgressListener(
        private val helper: CommonBrowserDownloadHelper
    ) : NoOpDownloadListener() {

        override fun onProgress(info: DownloadInfo, curBytes: Long, totalBytes: Long) {
            val pb = helper.progressBar ?: return
            // A global listener receives events for every download. Events for other URLs, or
            // events that arrive after the bar's activity is destroyed, are ignored.
            if (info.url != helper.downloadUrl || ActivityUtils.isActivityDestroyed(pb.context)) {
                return
            }
            // For example, curBytes 512 of totalBytes 2048 gives 0.25 × 100 = 25.
            val progress = (100 * (curBytes.toFloat() / totalBytes)).toInt()
            pb.setProgress(progress)
        }

        override fun onError(info: DownloadInfo, e: DownloadException?) {
            val pb = helper.progressBar ?: return
            if (info.url != helper.downloadUrl || ActivityUtils.isActivityDestroyed(pb.context)) {
                return
            }
            ToastUtils.show(pb.context, "下载失败, 请重试")
            helper.reset()
        }

        override fun onCancel(info: DownloadInfo) {
            val pb = helper.progressBar ?: return
            if (info.url != helper.downloadUrl || ActivityUtils.isActivityDestroyed(pb.context)) {
                return
            }
            ToastUtils.show(pb.context, "下载已取消")
            helper.reset()
        }

        override fun onSuccess(info: DownloadInfo, file: File?) {
            val pb = helper.progressBar ?: return
            if (info.url != helper.downloadUrl || ActivityUtils.isActivityDestroyed(pb.context)) {
                return
            }
            ToastUtils.show(pb.context, "下载完成")
            pb.setProgress(100)
            helper.reset()
        }
    }

    /**
     * Gives Gson the raw ArrayList class so it can parse the whitelist JSON.
     */
    class WhiteListType : TypeToken<ArrayList<String>>()
}
