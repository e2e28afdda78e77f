package com.tormeren.duobao.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ad.api.AdItem
import com.dratetia.support.clutils.utils.ActivityUtils

/** Asks before an ad that downloads an app is shown; any other ad goes on at once. */
object AdTipUtils {

    @JvmStatic
    fun checkDownloadTip(activity: Activity, ad: AdItem, onContinue: () -> Unit) {
        val url = ad.clickUrl ?: ad.deeplink
        if (url == null || !url.substringBefore('?').endsWith(".apk", ignoreCase = true)) {
            onContinue()
            return
        }
        if (ActivityUtils.isActivityDestroyed(activity)) return
        AlertDialog.Builder(activity)
            .setMessage("该内容将下载应用，是否继续？")
            .setPositiveButton("继续") { _, _ -> onContinue() }
            .setNegativeButton("取消", null)
            .show()
    }
}
