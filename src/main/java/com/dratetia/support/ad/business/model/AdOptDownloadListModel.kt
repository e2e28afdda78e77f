package com.dratetia.support.ad.business.model

/**
 * The whole "record_download_opt" preference (Gson).
 */
data class AdOptDownloadListModel(
    val list: MutableList<AdOptDownloadModel> = mutableListOf()
)
