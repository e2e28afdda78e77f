/*
 * Downloads files by URL in the background, shows a progress notification for each URL, and opens
 * the package installer for results whose header looks like a zip archive. onStartCommand reads
 * the intent extras. A new URL is added to activeUrls and given to a DownloadTask on the AsyncTask
 * thread pool, while a repeated URL only shows a toast. A cancel request stops that download in
 * DownloadManager. Each task posts a foreground notification keyed by the hash of its URL, and
 * tapping it sends a cancel intent back to this service. The service stops itself once activeUrls
 * is empty after a cancel, error or success.
 */
package com.tormeren.duobao.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import app.download.dispatch.DownloadManager
import app.download2.NoOpDownloadListener

import com.dratetia.support.clutils.utils.NetworkUtils
import com.dratetia.support.compat.R as CompatR
import com.dratetia.support.download.DownloadException
import com.dratetia.support.download.entity.DownloadInfo
import com.gewi.zcdzt.R

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays
import java.util.Vector

class DownloadService : Service() {

    /**
     * onSuccess compares these with the first four bytes of the downloaded file to decide whether
     * to open the installer.
     */
    companion object {
        // 包是否正确(ZIP_LOCAL_SIGNATURE、ZIP_END_SIGNATURE)根据是否为zip文件来判断
        @JvmField
        var ZIP_LOCAL_SIGNATURE = byteArrayOf(
            'P'.toByte(),
            'K'.toByte(),
            3.toByte(),
            4.toByte()
        )//local file header signature
        @JvmField
        var ZIP_END_SIGNATURE = byteArrayOf(
            'P'.toByte(),
            'K'.toByte(),
            5.toByte(),
            6.toByte()
        )//end of central dir signature
    }

    /**
     * Set in onCreate, so tasks on worker threads build notifications, channels and intents from
     * the application context.
     */
    private lateinit var appContext: Context

    private lateinit var notificationManager: NotificationManager
    /**
     * Holds the URLs with a download in progress; Vector locks each call, because both
     * onStartCommand and the download callbacks change the list.
     */
    private val activeUrls = Vector<String>()

    /**
     * Holds the hash of the latest requested URL; each task computes its own id from its own URL
     * instead.
     */
    private var notificationId = 0
    /**
     * The most recently requested URL; a cancel intent that has no URL cancels this one.
     */
    private var currentUrl: String? = null

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        appContext = applicationContext
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NetworkUtils.isWifiConnected(this)
        if (intent != null) {
            val isCancel = intent.getBooleanExtra("extra_cancel", false)
            val url = intent.getStringExtra("extra_url")
            val title = intent.getStringExtra("extra_title")
            if (!isCancel) {
                // A request that is not a cancel and has a null or empty URL does nothing.
                if (!url.isNullOrEmpty()) {
                    currentUrl = url
                    notificationId = url.hashCode()
                    // A second request for a URL that is already downloading only shows a toast
                    // and starts no second task.
                    if (activeUrls.contains(url)) {
                        Toast.makeText(this, R.string.downloading, Toast.LENGTH_LONG).show()
                        return super.onStartCommand(intent, flags, startId)
                    } else {
                        activeUrls.add(url)
                    }
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(
                        DownloadTask().apply {
                            this.title = title
                            this.url = url
                        }
                    )
                }
            }
            // A cancel only works after some URL was requested in this service instance. The
            // intent's URL is used first. For example, the notification for URL A sends extra_url
            // A, so A is cancelled and notification A.hashCode() is removed even if B was
            // requested later.
            if (isCancel && !currentUrl.isNullOrEmpty()) {
                val cancelUrl = if (url.isNullOrEmpty()) currentUrl!! else url
                DownloadManager.getInstance().cancel(cancelUrl)
                activeUrls.remove(cancelUrl)
                notificationManager.cancel(cancelUrl.hashCode())
                if (activeUrls.isEmpty()) {
                    stopSelf()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Runs one download. url is lateinit and must be assigned before run, as onStartCommand does.
     */
    inner class DownloadTask : Runnable {
        lateinit var url: String
        var title: String? = null
        /**
         * Starts at -1, so the first progress notify needs progress of at least 2 (2 minus -1 is
         * 3, which passes the threshold).
         */
        private var lastProgress = -1

        override fun run() {
            // This is the same hash that the cancel branch removes, so a cancel clears this
            // notification.
            val notificationId = url.hashCode()
            val context = appContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0版本
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mChannelId = "DownloadChannel"
                if (notificationManager.getNotificationChannel(mChannelId) == null) {
                    val name = context.getString(CompatR.string.cls_notification_channel_download)
                    notificationManager.createNotificationChannel(
                        NotificationChannel(mChannelId, name, NotificationManager.IMPORTANCE_LOW)
                    )
                }
            }
            // This id matches the channel created above; before Android 8.0, NotificationCompat
            // ignores the channel id.
            val builder = NotificationCompat.Builder(context, "DownloadChannel")

            builder.setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )
            builder.setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getString(R.string.start_download))
                .setContentTitle(getString(R.string.download_default_title) + "(点击取消)")

            if (!title.isNullOrEmpty()) {
                builder.setContentText(title)
            }

            val intent = Intent(appContext, DownloadService::class.java)
            intent.putExtra("extra_cancel", true)
            intent.putExtra("extra_url", url)
            // The URL hash as request code keeps each download's cancel PendingIntent separate; a
            // repeated URL updates its own.
            val pendingIntent = PendingIntent.getService(
                appContext,
                url.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            builder.setContentIntent(pendingIntent)

            // Shows an indeterminate bar until the first progress callback.
            builder.setProgress(100, 0, true)

            startForeground(notificationId, builder.build())
            notificationManager.notify(notificationId, builder.build())
            //开始下载
            DownloadManager.getInstance().download(url, object : NoOpDownloadListener() {
                override fun onProgress(info: DownloadInfo?, downloaded: Long, total: Long) {
                    // A total of 0 is replaced by 1 to avoid dividing by zero. Example: 512 of
                    // 2048 bytes gives 51200 / 2048 = 25.
                    val progress = (downloaded * 100 / (if (total == 0L) 1L else total)).toInt()
                    builder.setProgress(100, progress, false)
                    // Limits notify calls: it posts only when progress rose by more than 2 points
                    // or reached 100. With lastProgress at 10, a value of 12 is skipped and 13 is
                    // posted.
                    if (progress - lastProgress > 2 || progress >= 100) {
                        notificationManager.notify(notificationId, builder.build())
                        lastProgress = progress
                    }
                }

                override fun onError(info: DownloadInfo?, e: DownloadException?) {
                    builder.setContentTitle("下载失败, 请重试")

                    // The failure notification becomes dismissible, and the progress bar is hidden
                    // by max 0.
                    builder.setOngoing(false)
                    builder.setAutoCancel(true)
                    builder.setProgress(0, 0, false)
                    notificationManager.notify(notificationId, builder.build())
                    activeUrls.remove(url)
                    if (activeUrls.isEmpty()) {
                        // stopForeground(false) leaves the foreground state but keeps the final
                        // notification visible.
                        this@DownloadService.stopForeground(false)
                        stopSelf()
                    }
                }

                override fun onSuccess(info: DownloadInfo?, file: File) {
                    val installIntent = Intent(Intent.ACTION_VIEW)
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val apkUri = FileProvider.getUriForFile(
                            context,
                            context.packageName + ".compat.rootFileProvider",
                            file
                        )
                        installIntent.setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive"
                        )
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        installIntent.setDataAndType(
                            Uri.fromFile(file),
                            "application/vnd.android.package-archive"
                        )
                    }

                    installIntent.putExtra("return-data", false)
                    // 根据文件头判断是否为zip格式的安装包
                    val isZipFile = if (file.isDirectory) {
                        false
                    } else {
                        var fis: FileInputStream? = null
                        try {
                            fis = FileInputStream(file)
                            val sign = ByteArray(4)
                            val i = fis.read(sign, 0, 4)
                            i == 4 && (Arrays.equals(ZIP_LOCAL_SIGNATURE, sign) || Arrays.equals(
                                ZIP_END_SIGNATURE,
                                sign
                            ))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            false
                        } finally {
                            try {
                                fis?.close()
                            } catch (e: IOException) {
                                // 关闭失败时忽略
                            }
                        }
                    }
                    if (isZipFile) {
                        // Starts the installer only if some activity can handle the intent, which
                        // avoids ActivityNotFoundException.
                        if (installIntent.resolveActivity(this@DownloadService.packageManager) != null) {
                            this@DownloadService.startActivity(installIntent)
                        }
                    }
                    // Tapping the finished notification opens the same install intent again, so
                    // the installer can be reached after dismissing it.
                    val contentIntent = PendingIntent.getActivity(
                        context,
                        0,
                        installIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    builder.setProgress(100, 100, false)
                    builder.setContentTitle("下载完成")
                    builder.setOngoing(false)
                    // This replaces the cancel intent set earlier, so tapping a finished download
                    // no longer sends a cancel.
                    builder.setContentIntent(contentIntent)
                    notificationManager.notify(notificationId, builder.build())
                    // This is the same teardown as onError: the service stops only when no other
                    // URL is still downloading.
                    activeUrls.remove(url)
                    if (activeUrls.isEmpty()) {
                        this@DownloadService.stopForeground(false)
                        stopSelf()
                    }
                }
            })
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
