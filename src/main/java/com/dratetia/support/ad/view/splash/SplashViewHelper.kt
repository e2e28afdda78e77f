package com.dratetia.support.ad.view.splash

import ad.api.AdItem
import ad.topic.AdMediaErrorListener
import adtemplate.AdViewHandler
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdViewContainer

/**
 * Splash provider of the own server's cached resources (ResourceCache): a splash video is played
 * once and then dismisses the splash; an offline web page is shown from its local file.
 */
class SplashViewHelper(val listener: SplashListener?) : AdViewHandler() {

    interface SplashListener {
        fun onDismiss()
        fun onError()
    }

    override fun accepts(data: AdItem): Boolean = data is CLAdData && !data.localResourcePath.isNullOrBlank()

    override fun bindView(container: AdViewContainer, data: AdItem) {
        val path = (data as CLAdData).localResourcePath ?: return
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (path.endsWith(".mp4", ignoreCase = true)) {
            val video = VideoView(container.context)
            container.addView(video, params)
            video.setOnCompletionListener { listener?.onDismiss() }
            video.setOnErrorListener(AdMediaErrorListener(this))
            video.setVideoPath(path)
            video.start()
        } else {
            val web = WebView(container.context)
            container.addView(web, params)
            web.loadUrl(if (path.startsWith("file://")) path else "file://$path")
        }
        onFilled?.invoke()
    }
}
