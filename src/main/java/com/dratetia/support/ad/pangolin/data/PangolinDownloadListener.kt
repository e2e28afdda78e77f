package com.dratetia.support.ad.pangolin.data

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.dratetia.support.ad.galraTix.GalraTixAccessor

/** Hands the saved file of a finished Pangolin ad download to the ad's material record. */
class PangolinDownloadListener(private val material: GalraTixAccessor) : TTAppDownloadListener {
    override fun onIdle() {}

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {}

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {}

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {}

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        material.submitDownload(fileName)
    }

    override fun onInstalled(fileName: String?, appName: String?) {}
}
