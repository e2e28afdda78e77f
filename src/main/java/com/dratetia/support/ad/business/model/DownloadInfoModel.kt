package com.dratetia.support.ad.business.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** A downloaded ad app, known by its apk file name. */
class DownloadInfoModel(val fileName: String?) {

    companion object {
        /**
         * Before an ad app is downloaded to be installed: answers whether this app may install
         * apps; if not, the system page that allows it is opened and the answer is false.
         */
        @JvmStatic
        fun startDownload(model: DownloadInfoModel, activity: Activity, onResult: (Boolean) -> Unit) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.packageManager.canRequestPackageInstalls()) {
                onResult(true)
                return
            }
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName))
            )
            onResult(false)
        }
    }
}
