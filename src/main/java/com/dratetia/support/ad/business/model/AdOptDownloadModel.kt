package com.dratetia.support.ad.business.model

/**
 * One downloaded ad app kept in the "record_download_opt" preference (Gson).
 */
data class AdOptDownloadModel(
    val packageName: String? = null,
    val filePath: String = "",
    val openDays: Int = 0,
    var isInstall: Boolean = false
)
