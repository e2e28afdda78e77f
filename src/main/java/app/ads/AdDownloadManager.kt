/*
 * Keeps a record of ad app downloads as JSON in shared preferences and opens the system installer
 * for any whose app is not yet installed. loadDownloadList reads the record and decides which
 * entries to keep. It refills the shared pendingDownloads list and writes the kept entries back
 * under the same key, so each load also prunes the record. installDownloadedApks calls
 * loadDownloadList first and relies on the isInstall flag that the load sets on each entry to skip
 * apps already present.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.analytics.AnalyticsHelper
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.model.AdOptDownloadListModel
import com.dratetia.support.ad.business.model.AdOptDownloadModel
import com.google.gson.Gson
import java.io.File

/**
 * 广告下载任务管理
 */
object AdDownloadManager {

    /**
     * 从记录中筛选出的下载任务
     */
    val pendingDownloads = mutableListOf<AdOptDownloadModel>()

    val gson = Gson()


    /**
     * 加载下载任务列表
     */
    fun loadDownloadList(): MutableList<AdOptDownloadModel> {
        // result is the same list object as pendingDownloads, so the clear empties it too; a
        // missing or blank record therefore returns an empty list.
        val result = pendingDownloads
        pendingDownloads.clear()
        val record = getDownloadRecord()
        if (record.isNullOrBlank()) {
            return result
        }
        try {

            AnalyticsHelper.trackEvent(
                CLAd.config.application,
                "ads_download_event",
                "当前记录：${getDownloadRecord()}"
            )

            // The JSON is read from preferences again here; malformed JSON throws and lands in the
            // catch, which only tracks the message.
            val downloadListModel =
                gson.fromJson(getDownloadRecord(), AdOptDownloadListModel::class.java)
            for (item in downloadListModel.list) {
                // An entry counts as installed when the package manager returns a launch intent
                // for its packageName; a null packageName counts as not installed.
                val isInstall = item.packageName?.let {
                    CLAd.config.application.packageManager.getLaunchIntentForPackage(it) != null
                } ?: false
                // 已安装或安装包文件仍存在时保留
                var isNeedDownload = isInstall || File(item.filePath).exists()
                // 打开天数达到2天后不再保留
                if (item.openDays >= 2) {
                    // For example, an entry with openDays 2 whose APK is still on disk is dropped
                    // anyway.
                    isNeedDownload = false
                }

                // The flag is set on every entry, kept or not; installDownloadedApks reads it to
                // skip installed apps.
                item.isInstall = isInstall
                if (isNeedDownload) {
                    AnalyticsHelper.trackEvent(
                        CLAd.config.application,
                        "ads_download_event",
                        "添加下载实列"
                    )
                    pendingDownloads.add(item)
                }

                // The kept list is written back after each entry, so once the loop ends the record
                // holds only the kept entries.
                val optDownloadListModel = AdOptDownloadListModel(pendingDownloads)
                getPreferences().edit()
                    .putString(
                        "record_download_opt",
                        gson.toJson(optDownloadListModel)
                    ).apply()
            }
        } catch (e: Exception) {
            AnalyticsHelper.trackEvent(
                CLAd.config.application,
                "ads_download_event",
                "exception:${e.message}"
            )
        }
        // Returns the shared list itself, so a later load changes what earlier callers hold.
        return pendingDownloads
    }


    /**
     * Null when nothing has been stored under the key yet.
     */
    fun getDownloadRecord() = getPreferences().getString(
        "record_download_opt", null
    )

    fun getPreferences(): SharedPreferences =
        CLAd.config.application.getSharedPreferences(
            "adPref",
            Context.MODE_PRIVATE
        )

    /**
     * 安装未安装的文件
     */
    fun installDownloadedApks(context: Context) {
        val downloadList = loadDownloadList()
        if (downloadList.isEmpty()) {
            return
        }
        for (item in downloadList) {
            // Installed apps are skipped, so only entries kept because their APK file exists reach
            // the installer.
            if (item.isInstall) {
                continue
            }
            val filePath = item.filePath
            try {
                val installIntent = Intent("android.intent.action.VIEW")
                // From API 24 a file URI can't be passed to another app, so the APK is exposed
                // through the FileProvider, whose authority is the host package name plus
                // .TTFileProvider, with a read grant.
                if (Build.VERSION.SDK_INT >= 24) {
                    installIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // NEW_TASK is needed because the given context need not be an activity.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        val data = FileProvider.getUriForFile(
                            context, (CLAd.config.application.packageName + ".TTFileProvider"),
                            File(filePath)
                        )
                        installIntent.action = "android.intent.action.VIEW"
                        installIntent.setDataAndType(
                            data, "application/vnd.android.package-archive"
                        )
                    } catch (e: Exception) {
                        // If the provider can't map the file, the exception is only printed and
                        // the intent is still started without data.
                        e.printStackTrace()
                    }
                } else {
                    installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    installIntent.setDataAndType(
                        Uri.fromFile(File(filePath)), "application/vnd.android.package-archive"
                    )
                }
                // Any failure to start the installer is swallowed, and the loop moves on to the
                // next entry.
                context.startActivity(installIntent)
            } catch (ignored: Exception) {
            }
        }
    }

}
