package com.wellenex.skin.opt.data

import com.wellenex.skin.opt.state.AdTaskState

object DownloadAppData {

    /**
     * Reads a stored state column back; a missing value becomes the empty state.
     */
    fun parseAdTaskState(state: String?): AdTaskState = AdTaskState(state ?: "")
}
