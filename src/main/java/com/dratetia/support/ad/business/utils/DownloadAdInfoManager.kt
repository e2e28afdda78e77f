/*
 * Tracks one downloaded ad app through SharedPreferences and turns its state into numeric codes
 * passed to the callback. The companion keeps the last file name and package name in the "adPref"
 * store, so any instance or other class can read or clear them. Creating an instance registers an
 * install receiver that reports 6 when the stored package arrives, and removes it on destroy when
 * the activity is a LifecycleOwner. initCheckFile checks the launched flag, then the installed
 * package, then the file record, then the download status, and stops at the first that applies.
 * launchApp sets the launched flag on success, so later checks report 7.
 */
package com.dratetia.support.ad.business.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.activity.d_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.model.DownloadInfoModel
import com.dratetia.support.ad.utils.ApkInstallReceiver

/**
 * 下载广告信息管理类
 * @param activity 页面Activity
 * @param callback 检测回调
 */
class DownloadAdInfoManager(
    val activity: Activity,
    private var callback: (Int) -> Unit
) {

    // 用于延迟进行第二次md5校验
    private val handler = Handler(Looper.getMainLooper())

    // 是否已经打开过app
    private var launched = false

    /**
     * Static, so the record outlives any one instance; ClaimRewardCallback clears it through
     * setFileName(null) after a reward is claimed.
     */
    companion object {
        // 保存下载文件名，为空时同时清除包名
        fun setFileName(value: String?) {
            if (value.isNullOrBlank()) {
                setFilePackage(null)
            }
            // A null value makes putString remove the key, so getFileName then returns null and
            // initCheckFile reports 1.
            getPrefs().edit().putString("file_name", value).apply()
        }

        // 最近一次下载的文件名
        fun getFileName(): String? {
            return getPrefs().getString("file_name", null)
        }

        // 保存应用包名
        fun setFilePackage(value: String?) {
            getPrefs().edit().putString("file_package", value).apply()
        }

        // 应用包名
        fun getFilePackage(): String? {
            return getPrefs().getString("file_package", null)
        }

        private fun getPrefs(): SharedPreferences {
            return CLAd.config.application.getSharedPreferences("adPref", Context.MODE_PRIVATE)
        }
    }

    init {
        // 安装广播，页面销毁时取消
        val receiver = ApkInstallReceiver.register(CLAd.config.application) {
            // The receiver hands over a value such as "package:x"; only the part after the prefix
            // is compared with the stored package.
            val packageName = it?.removePrefix("package:")
            if (packageName == getPrefs().getString("file_package", null)) {
                this.callback(6) // 应用已经安装
            }
        }
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = CLAd.config.application.unregisterReceiver(receiver)
        })
    }

    /**
     * 检查下载文件的状态，并通过回调返回结果
     * 1、没有下载文件记录
     * 2、间隔一段时间后两次md5不一致
     * 3、下载状态为0且应用尚未安装
     * 4、文件md5为空或下载状态为2，已清除下载记录
     * 5、间隔一段时间后两次md5一致
     * 6、应用已安装
     * 7、已经打开过App（应用）了
     * 8、打开App（应用）失败
     */
    fun initCheckFile() {

        // Checked first, so once launchApp has succeeded on this instance every later check
        // reports 7 without reading the stored record.
        if (launched) {
            callback(7)
            return
        }

        val packageName = getFilePackage()

        // Uses the same lookup as isPackageInstalled on the package stored earlier; a match
        // reports 6 even when no file name is kept, since that check comes after.
        if (packageName != null &&
            d_2.a(CLAd.config.application, "CLAd.config.application.packageManager", packageName) != null
        ) {
            callback(6)
            return
        }

        val fileName = getFileName()
        if (fileName.isNullOrBlank()) {
            callback(1)
            return
        }

        val downloadInfoModel = DownloadInfoModel(getFileName())
        if (isPackageInstalled(getFilePackage())) {
            // 已经安装过了
            callback(6)
            return
        }
        // A status other than 0, 1 or 2 matches no branch, so no callback is made.
        when (downloadInfoModel.getCurrentDownloadStatus()) {
            0 -> {
                // Stores the package read from the file, so the install receiver and later checks
                // can match against it.
                setFilePackage(downloadInfoModel.getAppPackageName())
                if (isPackageInstalled(getFilePackage())) {
                    callback(6)
                } else {
                    callback(3)
                }
            }
            1 -> {
                downloadInfoModel.getMD5(activity) { md5 ->
                    if (md5.isNullOrBlank()) {
                        callback(4)
                        setFileName(null)
                        return@getMD5
                    }

                    // After one second the hash is read again; equal reads report 5 and differing
                    // reads report 2. The check then reruns, so it keeps polling every second
                    // while the status stays 1 and the activity is still alive.
                    handler.postDelayed({
                        // The delayed task can run after the page closes; returning here also ends
                        // the polling loop.
                        if (activity.isFinishing || activity.isDestroyed) return@postDelayed
                        downloadInfoModel.getMD5(activity) { fileMD5 ->

                            if (fileMD5 == md5) {
                                callback(5)
                            } else {
                                callback(2)
                            }
                            // Each rerun re-reads the stored record, so polling stops once
                            // launched is set, the app is found, or the status leaves 1.
                            initCheckFile()
                        }
                    }, 1000)
                }
            }
            2 -> {
                callback(4)
                setFileName(null)
            }
        }
    }

    /**
     * 判断应用是否已安装
     */
    private fun isPackageInstalled(packageName: String?): Boolean {
        return if (packageName == null) {
            false
        } else {
            d_2.a(CLAd.config.application, "CLAd.config.application.packageManager", packageName) != null
        }
    }

    /**
     * 打开应用
     * @param activity 用于启动应用的Activity
     */
    fun launchApp(activity: Activity) {
        // Stays false unless startActivity returns without throwing; a missing package or any
        // exception reports 8.
        var succeed = false
        if (isPackageInstalled(getFilePackage())) {
            val packageName = getFilePackage()
            if (packageName != null) {
                try {
                    val i =
                        CLAd.config.application.packageManager.getLaunchIntentForPackage(
                            packageName
                        )
                    activity.startActivity(i)
                    succeed = true
                } catch (e: Exception) {
                }
            }
        }
        if (succeed) {
            callback(7)
            launched = true
        } else {
            callback(8)
        }
    }
}
