package com.wellenex.skin.opt.state

/**
 * The state of a download-reward ad task, as the text kept in the ad_download_info table.
 */
data class AdTaskState(val state: String)
