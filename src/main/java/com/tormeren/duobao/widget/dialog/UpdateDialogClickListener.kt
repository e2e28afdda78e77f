/*
 * Handles the confirm and decline buttons of UpdateAppDialog, with the public constructor's
 * argument order choosing the action: (dialog, forceUpdate) confirms and (forceUpdate, dialog)
 * declines.
 */
package com.tormeren.duobao.widget.dialog

import android.view.View
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.utils.AppUtils
import com.tormeren.duobao.utils.DownloadUtils

class UpdateDialogClickListener private constructor(val actionId: Int, val dialog: UpdateAppDialog, val forceUpdate: Boolean) : View.OnClickListener {

    constructor(dialog: UpdateAppDialog, forceUpdate: Boolean) : this(0, dialog, forceUpdate) {
    }

    constructor(forceUpdate: Boolean, dialog: UpdateAppDialog) : this(1, dialog, forceUpdate) {
    }

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                AnalyticsHelper.eventCount(dialog.activity, "Update_OK_Click", "更新确认按钮的点击")
                // With an empty releaseLink the confirm click only records the analytics event.
                if (dialog.releaseLink.isNotEmpty()) {
                    // A forced update keeps the dialog open and downloads through it; otherwise
                    // DownloadUtils takes the link and the dialog closes.
                    if (forceUpdate) {
                        dialog.startDownload()
                    } else {
                        DownloadUtils.startDownload(dialog.context, dialog.releaseLink, "升级" + AppUtils.getAppName(dialog.requireActivity()))
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
            else -> {
                // Declining a forced update finishes the host activity instead of just closing the
                // dialog.
                if (forceUpdate) {
                    dialog.activity?.finish()
                } else {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
