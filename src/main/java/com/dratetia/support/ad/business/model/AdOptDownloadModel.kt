package com.dratetia.support.ad.business.model

/**
 * One downloaded ad app kept for the install prompt: its package, the apk's path, how many days
 * the prompt has been opened, and whether the app is installed (refreshed on each load).
 */
data class AdOptDownloadModel(
    val packageName: String?,
    val filePath: String,
    val openDays: Int,
    var isInstall: Boolean = false
)
