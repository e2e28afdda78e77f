package com.dratetia.support.ad.business.model

/** The saved list of downloaded ad apps ("record_download_opt" in the ad preferences). */
data class AdOptDownloadListModel(val list: MutableList<AdOptDownloadModel>)
