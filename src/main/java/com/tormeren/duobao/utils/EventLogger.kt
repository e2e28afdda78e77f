package com.tormeren.duobao.utils

import com.dratetia.support.clutils.utils.Logger

/** Debug log of a web-page ad event (event name, detail), through the app's logger. */
object EventLogger {
    @JvmStatic
    fun log(event: String, detail: String) {
        Logger.log("$event $detail")
    }
}
