package com.dratetia.support.ad.business.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.ad.view.splash.AdSplashView
import com.dratetia.support.ad.view.splash.SplashViewHelper

/**
 * The ad library's own splash screen: shows the splash ad of the zone ids in extra "ids" (comma
 * separated) with a 5 s skip countdown, then starts the intent in extra "next" and finishes.
 */
class AdSplashActivity : FragmentActivity() {

    @JvmField
    var skipView: TextView? = null

    @JvmField
    var maskView: View? = null

    @JvmField
    var showTime = 0L

    @JvmField
    var countDownTimer: SplashCountDownTimer? = null

    /** A skippable GDT ad finished: GDT moves on by itself. */
    @JvmField
    var gdtAd = false

    private var jumped = false

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val splash = AdSplashView(this)
        root.addView(splash, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val mask = FrameLayout(this).apply { alpha = 0.6f }
        val skip = TextView(this).apply {
            setTextColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
        }
        mask.addView(skip)
        root.addView(mask, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        setContentView(root)
        skipView = skip
        maskView = mask
        splash.stateListener = SplashAdListener(this, splash)
        splash.addProvider(SplashViewHelper(SplashViewListener(this, splash)))
        splash.bindLifecycle(this)
        splash.setIds(intent.getStringExtra("ids"))
        // Closes the screen when no ad has shown within 5 s.
        handler.postDelayed(SplashTimeoutRunnable(this, 0), 5000)
    }

    fun skip() {
        countDownTimer?.cancel()
        jumpToMain()
    }

    fun jumpToMain() {
        if (jumped) return
        jumped = true
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Intent>("next")?.let { startActivity(it) }
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
