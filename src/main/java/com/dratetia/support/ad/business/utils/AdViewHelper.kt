package com.dratetia.support.ad.business.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdCallbackListener

/** Plays an own (server) video ad full screen. */
object AdViewHelper {

    /**
     * Plays the video of [data] in a full-screen dialog: a finished video is a success, closing
     * it earlier is a skip, and a tap on the video is a click.
     */
    fun showCLAd(activity: Activity, data: CLAdData, listener: AdCallbackListener) {
        val url = data.videoUrl
        if (url.isNullOrBlank() || activity.isFinishing) {
            listener.onError()
            return
        }
        var completed = false
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(activity)
        val video = VideoView(activity)
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val close = TextView(activity).apply {
            text = "×"
            textSize = 24f
            setTextColor(Color.WHITE)
            setPadding(32, 16, 32, 16)
            setOnClickListener { dialog.dismiss() }
        }
        root.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        video.setOnClickListener { listener.onClick() }
        video.setOnPreparedListener { video.start(); listener.onShow() }
        video.setOnCompletionListener {
            completed = true
            listener.onVideoComplete()
            listener.onSuccess()
        }
        video.setOnErrorListener { _, _, _ ->
            listener.onError()
            dialog.setOnDismissListener { video.stopPlayback(); listener.onAdClosed(data) }
            dialog.dismiss()
            true
        }
        dialog.setOnDismissListener {
            video.stopPlayback()
            if (!completed) listener.onSkip()
            listener.onAdClosed(data)
        }
        dialog.setContentView(root)
        video.setVideoPath(url)
        dialog.show()
    }
}
