package com.dratetia.support.ad.view.splash

import ad.api.AdItem
import ad.topic.AdMediaErrorListener
import adtemplate.AdProvider
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import app.ad.resource.ResourceCache
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.view.AdViewContainer
import java.io.File

/**
 * Shows an own splash ad whose resource was preloaded (ResourceCache): a splash video, dismissed
 * when it ends, or an offline web page (index.html of the unpacked zip).
 */
class SplashViewHelper(val listener: SplashListener?) : AdProvider() {

    interface SplashListener {
        fun onDismiss()
        fun onError()
    }

    override fun accepts(data: AdItem): Boolean =
        data is CLAdData && (data.showType == ShowType.SplashVideo || data.showType == ShowType.OfflineWeb)

    override fun bindView(container: AdViewContainer, data: AdItem) {
        val ad = data as CLAdData
        val path = ad.localResourcePath ?: ResourceCache.queryIndex(ad.adId)?.path
        if (path.isNullOrBlank() || !File(path).exists()) {
            listener?.onError()
            return
        }
        val match = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (ad.showType == ShowType.SplashVideo) {
            val video = VideoView(container.context)
            container.addView(video, match)
            video.setOnErrorListener(AdMediaErrorListener(this))
            video.setOnCompletionListener { listener?.onDismiss() }
            video.setOnPreparedListener { video.start() }
            video.setVideoPath(path)
        } else {
            val web = WebView(container.context)
            container.addView(web, match)
            val dir = File(path)
            val page = if (dir.isDirectory) File(dir, "index.html") else dir
            web.loadUrl("file://" + page.absolutePath)
        }
        ad.onShown(container)
        container.stateListener?.onAdExposure(ad)
    }
}
