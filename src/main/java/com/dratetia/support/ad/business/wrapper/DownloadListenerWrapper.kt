/*
 * Passes each download event from the ad SDK's download listener straight on to an
 * AdDownloadCallback, with the same arguments. Finishing a download and installing an app are also
 * recorded as analytics events. Both events use the wrapper's activity as context and an event
 * name that ends with adName.
 */
package com.dratetia.support.ad.business.wrapper

import adlistener.AdDownloadCallback
import app.analytics.AnalyticsHelper
import com.bytedance.sdk.openadsdk.TTAppDownloadListener

class DownloadListenerWrapper(
    private val listener: AdDownloadCallback,
    private val wrapper: DownloadRewardVideoPlayWrapper,
    private val adName: String
) : TTAppDownloadListener {

    override fun onIdle() {
        listener.onIdle()
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        listener.onDownloadActive(totalBytes, currBytes, fileName, appName)
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        listener.onDownloadPaused(totalBytes, currBytes, fileName, appName)
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        listener.onDownloadFailed(totalBytes, currBytes, fileName, appName)
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        // The event name is a fixed prefix plus adName, so each ad name gets its own event.
        // Tracking runs before the listener is called.
        AnalyticsHelper.trackEvent(wrapper.activity, "", "头条广告下载成功_$adName")
        listener.onDownloadFinished(totalBytes, fileName, appName)
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        AnalyticsHelper.trackEvent(wrapper.activity, "", "头条广告安装成功_$adName")
        listener.onInstalled(fileName, appName)
    }
}
