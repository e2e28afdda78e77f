package com.dratetia.support.ad.model

/**
 * The install report URLs of one downloaded ad app, sent once the app with [packageName] is installed.
 */
data class DownloadTypeAdReportUrls(
    val packageName: String?,
    val installUrls: List<String>
)
