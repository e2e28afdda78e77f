package com.dratetia.support.clupdate

/** How an update check ended when no update screen was shown. */
interface UpdateCallback {
    fun hasNoUpdate()

    fun onFailure()
}

/** An update check that offers a found update in [UpdateDialog]. */
interface DialogUpdateCallback : UpdateCallback

/** An update check whose host shows a found update itself (the app's UpdateAppDialog). */
interface SilentUpdateCallback : UpdateCallback
