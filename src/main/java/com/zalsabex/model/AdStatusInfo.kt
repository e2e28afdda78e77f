/*
 * Holds one ad download task's state and app details, and keeps them in step with the
 * ad_download_info table through AdDownloadStore. State changes are written synchronously and must
 * run off the main thread. SDK info and manual path updates are saved in background coroutines.
 * The downloaded APK comes from the manual path, or else the SDK path, and can be checked and
 * handed to the system installer. The installed package can then be launched, which needs
 * AgpSkinManager.application to be set first.
 */
package com.zalsabex.model

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build

import androidx.annotation.WorkerThread
import androidx.core.content.FileProvider

import com.dratetia.support.ad.CLAd
import com.wellenex.skin.opt.state.AdTaskState

import ad.download.store.AdDownloadStore

import skin.AgpSkinManager

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

data class AdStatusInfo(
    val taskId: String,
    var state: AdTaskState,
    var packageName: String?,
    var appName: String?,
    var iconUrl: String?,
    var downloadUrl: String?,
    var sdkPath: String?,
    var manualPath: String?,
    var nextRewardTime: String?,
    var expirationTime: String?,
    var localOpenTime: String?
) {

    /**
     * 【同步】更新数据本地
     */
    @WorkerThread
    fun updateState(state: AdTaskState) {
        // The in-memory state changes even if the database write below fails.
        this.state = state
        val stateValue = state.state
        // Locking on the shared Unit object serializes every updateState call in the process, so
        // two writers never open and close the helper's database at the same time.
        synchronized(Unit) {
            try {
                val database: SQLiteDatabase? = AdDownloadStore.helper.openWritable()
                val values = ContentValues()
                values.put("state", stateValue)
                database?.update("ad_download_info", values, "taskId=?", arrayOf(taskId))
            } catch (e: Exception) {
                // write failures are ignored
            } finally {
                // This runs after success or failure, so the writable handle opened above is
                // released each time.
                AdDownloadStore.helper.closeDatabase()
            }
        }
    }

    /**
     * 【异步】同步更新SDK关键信息
     */
    fun updateSDKInfo(
        packageName: String?,
        appName: String?,
        iconUrl: String?,
        downloadUrl: String?,
        sdkPath: String?,
        result: (() -> Unit)? = null
    ) {
        // The fields are set on the caller's thread before the method returns, so readers see the
        // new values even before the store write finishes.
        this.packageName = packageName
        this.appName = appName
        this.iconUrl = iconUrl
        this.downloadUrl = downloadUrl
        this.sdkPath = sdkPath
        GlobalScope.launch {
            AdDownloadStore.update(this@AdStatusInfo)
            // The callback is posted to the main thread only after AdDownloadStore.update returns.
            launch(Dispatchers.Main) {
                result?.invoke()
            }
        }
    }

    /**
     * 【异步】刷新手动更新地址
     */
    fun updateManual(manualPath: String?) {
        GlobalScope.launch {
            // Unlike updateSDKInfo, this field changes inside the coroutine, so manualPath may
            // still hold the old value right after the method returns.
            this@AdStatusInfo.manualPath = manualPath
            AdDownloadStore.update(this@AdStatusInfo)
        }
    }

    fun install(context: Activity): Boolean {
        var apkPath: String = ""
        this@AdStatusInfo.sdkPath?.let {
            if (it.isNotBlank() && File(it).exists()) {
                apkPath = it
            }
        }
        // This path is checked second, so an existing manual file overrides an existing SDK file.
        this@AdStatusInfo.manualPath?.let {
            if (it.isNotBlank() && File(it).exists()) {
                apkPath = it
            }
        }
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            // From API 24 on, the installer gets a content URI from the host app's FileProvider,
            // with read permission granted, instead of a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val apkFile = File(apkPath)
                try {
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        CLAd.config.application.packageName + ".TTFileProvider",
                        apkFile
                    )
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(
                    Uri.fromFile(File(apkPath)),
                    "application/vnd.android.package-archive"
                )
            }
            // If no activity can handle the intent or startActivity fails, the method returns
            // false instead of throwing.
            context.startActivity(intent)
            true
        } catch (e: java.lang.Exception) {
            false
        }

    }

    fun isFileValid(): Boolean {
        if (!this.sdkPath.isNullOrBlank() && File(this.sdkPath).exists()) {
            return true
        }
        if (!this.manualPath.isNullOrBlank() && File(this.manualPath).exists()) {
            return true
        }
        return false
    }

    @Throws(java.lang.Exception::class)
    fun isFileInstall(): Boolean {
        // A null package name means no app is known, so the method reports not installed without
        // querying.
        if (this.packageName == null) return false
        if (AgpSkinManager.application == null) {
            throw java.lang.Exception("should init application")
        }
        // getPackageInfo throws for a package that is not installed, and that exception reaches
        // the caller as declared.
        val info = AgpSkinManager.application!!.packageManager.getPackageInfo(this.packageName!!, 0)
        return info != null
    }

    fun startApp(context: Context): Boolean {
        return if (this.packageName == null) {
            false
        } else {
            try {
                if (AgpSkinManager.application == null) {
                    throw java.lang.Exception("should init application")
                }
                val packageManager: PackageManager = AgpSkinManager.application!!.packageManager
                val intent = packageManager.getLaunchIntentForPackage(this.packageName!!)
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun toString(): String {
        return "AdStatusInfo(taskId='$taskId', state=$state, packageName=$packageName, appName=$appName, " +
            "iconUrl=$iconUrl, downloadUrl=$downloadUrl, sdkPath=$sdkPath, manualPath=$manualPath, " +
            "nextRewardTime=$nextRewardTime, expirationTime=$expirationTime, localOpenTime=$localOpenTime)"
    }
}
