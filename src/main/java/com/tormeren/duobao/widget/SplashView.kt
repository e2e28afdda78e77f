/*
 * Hosts a splash ad with a skip control and ends the splash through skip(), which calls
 * skipCallback at most once. startLoadAd arms a 5 s fallback, registers the ad providers, a
 * placeholder and a helper on adSplashView, passes ids from a remote config value, and listens for
 * ad state. Failures, empty results, dismissal and the end of the countdown all go to skip().
 * Exposure or a click cancels the fallback, and exposure also starts a visible 5 s countdown.
 * Detaching cancels both timers.
 */
package com.tormeren.duobao.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tormeren.duobao.app.AnalyticsHelper
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.view.provider.PangolinSplashProvider
import com.dratetia.support.ad.view.SimpleAdStateListener
import com.dratetia.support.ad.view.splash.AdSplashView
import com.dratetia.support.ad.view.splash.SplashPlaceholder
import com.dratetia.support.ad.view.splash.SplashViewHelper
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import ad.api.AdItem
import ad.banner2.GdtSplashHandler
import ad.kuaishou2.KsSplashProvider
import cn.branonex.valbevia.feature.ValbeViaFacade
import java.util.Locale

class SplashView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val skipLayout: RelativeLayout
    private val skipText: TextView
    private val progressBar: ProgressBar
    val adSplashView: AdSplashView
    /**
     * skip() reads this at the moment it runs, so it must be set before startLoadAd; an early
     * failure sets skipAd anyway and the callback is lost.
     */
    var skipCallback: (() -> Unit)? = null
    /**
     * Runs on every ad click, after the fallback and the countdown have been stopped.
     */
    var clickCallback: (() -> Unit)? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Public, so setting it to true beforehand turns every later skip() into a no-op and
     * skipCallback never runs.
     */
    var skipAd = false
    /**
     * Time in ms of the latest exposure or onAdTimeRecord event; the shown code only writes it.
     */
    var lastShowTime = 0L
    private val handler = Handler(Looper.getMainLooper())

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.widget_splash, this, true)
        skipLayout = root.findViewById(R.id.skip_layout)
        skipText = root.findViewById(R.id.skip_tv)
        progressBar = root.findViewById(R.id.progress_skip)
        adSplashView = root.findViewById(R.id.ad_splash_view)
    }

    // Runs the skip callback only once
    fun skip(){
        if(!skipAd) {
            skipAd = true
            skipText.visibility = View.INVISIBLE
            progressBar.visibility = View.INVISIBLE
            skipCallback?.invoke()
        }
    }

    fun startLoadAd(){
        // Fallback: skip after 5 s unless an ad is exposed or clicked first. The skipAd guard turns any later skip()
        // into a no-op.
        handler.postDelayed({
            skip()
        }, 5000)
        // Providers are registered in this order. GdtSplashHandler and KsSplashProvider each end
        // the splash by calling skip() from their lambdas, and GdtSplashHandler is also given
        // skipText.
        adSplashView.addProvider(GdtSplashHandler(skipText) {
            skip()
        })
        // The ad area is the full screen width by the screen height less 102 dp. For example, a
        // 2340 px tall screen at 3x density gives 2340 - 306 = 2034 px.
        adSplashView.addProvider(PangolinSplashProvider(
            DeviceUtils.getScreenWidth(context),
            DeviceUtils.getScreenHeight(context) - DimensionUtils.dp(102f),
        ))
        adSplashView.addProvider(KsSplashProvider{
            skip()
        })
        adSplashView.addProvider(SplashPlaceholder())
        adSplashView.addProvider(SplashViewHelper(object : SplashViewHelper.SplashListener{
            override fun onDismiss() {
                // A dismiss that arrives after the host activity is destroyed is dropped, so this
                // path does not call skipCallback for a dead activity.
                if (ActivityUtils.isActivityDestroyed(context)) return
                skip()
            }

            override fun onError() {
                adSplashView.visibility = View.GONE
                skip()
            }
        }))
        adSplashView.setIds(ValbeViaFacade.getConfigValue("tzbwz_kp_common"))
        adSplashView.stateListener = object :SimpleAdStateListener(){
            override fun onNoAd() {
                skip()
                AnalyticsHelper.eventCount(adSplashView.context, "AdCheck", "开屏广告加载为空")
            }

            override fun onAdExposure(data: AdItem) {
                // Clears every pending post on the handler, including the 5 s fallback, so the
                // fallback cannot cut off a shown ad.
                handler.removeCallbacksAndMessages(null)
                lastShowTime = System.currentTimeMillis()
                // For these two ad types the whole skip layout is hidden. For all other types
                // skipText becomes a manual skip button.
                if (data is GDTAdData || data is KsAdData) {
                    skipLayout.visibility = View.GONE
                } else {
                    skipText.setOnClickListener { skip() }
                    skipText.isClickable = true
                }
                // The null check lets repeated exposure callbacks reuse one timer instead of
                // starting countdowns that overlap.
                if (countDownTimer == null) {
                    countDownTimer = object : CountDownTimer(5000L, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            skipText.text = String.format(
                                Locale.getDefault(),
                                "%d 跳过",
                                Math.round(1f * millisUntilFinished / DateUtils.SECOND_IN_MILLIS)
                            )
                            // Remaining seconds are rounded: 4600 ms gives 5 and 4400 ms gives 4,
                            // so the layout becomes fully opaque from the tick that shows 4.
                            if (Math.round(1f * millisUntilFinished / DateUtils.SECOND_IN_MILLIS) <= 4) {
                                skipLayout.alpha = 1f
                            }
                        }

                        // After 5 s on screen the splash ends through skip(), unless a click
                        // cancelled the timer first.
                        override fun onFinish() {
                            skipText.text = "跳过"
                            skip()
                        }
                    }
                    skipText.text = "5 跳过"
                    skipText.visibility = View.VISIBLE
                    countDownTimer!!.start()
                }
                AnalyticsHelper.eventCount(adSplashView.context, "AdCheck", "开屏广告曝光")
            }

            override fun onAdLoadStart() {
                AnalyticsHelper.eventCount(adSplashView.context, "AdCheck", "开屏广告开始加载")
            }

            override fun onAdLoadSuccess() {
                AnalyticsHelper.eventCount(adSplashView.context, "AdCheck", "开屏广告加载成功")
            }

            override fun onAdLoadFail() {
                skip()
                AnalyticsHelper.eventCount(adSplashView.context, "AdCheck", "开屏广告加载失败")
            }

            override fun onAdClicked(data: AdItem) {
                // A click stops both the fallback and the countdown, so the splash stays up until
                // some other path calls skip().
                handler.removeCallbacksAndMessages(null)
                if(countDownTimer!=null){
                    countDownTimer!!.cancel()
                    skipText.text = "跳过"
                }
                clickCallback?.invoke()
            }

            override fun onAdTimeRecord() {
                lastShowTime = System.currentTimeMillis()
            }

            override fun onAdPangolinCheck() {
                // Ends the splash only when the ad currently shown is a PangolinAdData; for any
                // other ad this check does nothing.
                if (adSplashView.currentAd is PangolinAdData) {
                    skip()
                }
            }
        }
        // The cast requires the view to sit in a FragmentActivity; any other context throws
        // ClassCastException here.
        adSplashView.bindLifecycle(context as FragmentActivity)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the fallback and stops the countdown, so neither can call skip() after the view
        // has left the window.
        handler.removeCallbacksAndMessages(null)
        countDownTimer?.cancel()
    }

}
