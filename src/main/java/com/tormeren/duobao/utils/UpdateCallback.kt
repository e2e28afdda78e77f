package com.tormeren.duobao.utils

import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clupdate.SilentUpdateCallback
import com.dratetia.support.clutils.utils.Logger

/**
 * The main screen's update check: a found update is shown by AppUpdater as UpdateAppDialog on
 * [activity]; no update or a failed check changes nothing on screen.
 */
class UpdateCallback(val activity: FragmentActivity) : SilentUpdateCallback {

    override fun hasNoUpdate() {
        Logger.d("update check: no update")
    }

    override fun onFailure() {
        Logger.d("update check failed")
    }
}

/** Whether an update dialog was already shown in this process. */
object UpdateDialogState {
    @JvmField
    var shown = false
}
