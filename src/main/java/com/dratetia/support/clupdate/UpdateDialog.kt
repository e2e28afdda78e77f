package com.dratetia.support.clupdate

import android.app.AlertDialog
import android.content.Context
import com.tormeren.duobao.utils.DownloadUtils

/**
 * Offers a found release: "立即更新" downloads it; a forced upgrade can be neither skipped nor
 * cancelled. Skipping tells [callback] that no update is taken.
 */
class UpdateDialog(private val context: Context, private val info: UpdateResponse.UpdateInfo) {

    var callback: UpdateCallback? = null

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本")
            .setMessage(info.promptContent)
            .setCancelable(!info.forceUpgrade)
            .setPositiveButton("立即更新") { _, _ ->
                DownloadUtils.startDownload(context, info.releaseLink, "升级")
            }
        if (!info.forceUpgrade) {
            builder.setNegativeButton("以后再说") { _, _ -> callback?.hasNoUpdate() }
        }
        builder.show()
    }
}
