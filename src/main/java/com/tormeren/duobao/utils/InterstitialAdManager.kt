/*
 * Decides when an interstitial ad should be shown and hands the display to
 * app.interstitial.InterstitialAdManager.showAd. State is shared across calls: currentActivity,
 * set from outside, is what showInterstitial targets, and interstitialShown, set by all three
 * showing paths, makes later showInterstitial calls reschedule instead of showing. Rescheduling
 * posts MainOperateAction.REFRESH_TASK on the main thread after a configured delay. Only
 * showInterstitial checks adsDisabled.
 */
package com.tormeren.duobao.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.app.CustomApplication
import com.tormeren.duobao.ui.main.widget.MainOperateAction
import com.dratetia.support.clutils.utils.ActivityUtils
import config.ConfigManager
import org.json.JSONObject

object InterstitialAdManager {

    var currentActivity: Activity? = null
    var adsDisabled = false
    /**
     * Nothing in this object resets it, so once any path sets it, showInterstitial only
     * reschedules from then on.
     */
    var interstitialShown = false
    val mainHandler = Handler(Looper.getMainLooper())

    fun getActivity(): Activity? {
        return currentActivity
    }

    @JvmStatic
    fun showInterstitial() {
        val context = getActivity()
        if (context == null) {
            scheduleInterstitial()
            return
        }

        if (ActivityUtils.isActivityInvalid(context)) return
        if (adsDisabled) return

        // Shows only when the foreground task's top activity class name contains the current
        // activity's localClassName. If the lookup throws, for example on an empty task list, the
        // flag stays false and nothing is shown or scheduled.
        var isTopContains = false
        try {
            getActivity()?.let { act ->
                val activityManager =
                    CustomApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = activityManager.getRunningTasks(1).get(0)
                val topActivityStr = info.topActivity?.className.toString()
                val currentActivityStr = act.localClassName
                isTopContains = topActivityStr.contains(currentActivityStr)
            }
        } catch (t: Throwable) {
            // Ignore
        }
        if (!isTopContains) {
            return
        }

        if (!interstitialShown) {
            interstitialShown = true
            app.interstitial.InterstitialAdManager.showAd(context) { }
        } else {
            scheduleInterstitial()
        }
    }

    fun showProbabilityInterstitial(activity: Activity, buttonName: String) {
        if (ActivityUtils.isActivityInvalid(activity)) return
        // Blank or failing config falls back to "50". The string goes as-is to rollPercentage, and
        // the ad shows only when that returns true.
        val probability = try {
            val probability = ConfigManager.getInstance().queryValue(
                "cladbandroid",
                "change_cards_showinterstital_probability"
            )
            if (probability.isNullOrBlank()) {
                "50"
            } else {
                probability
            }
        } catch (t: Throwable) {
            "50"
        }

        if (Utils.INSTANCE.rollPercentage(probability)) {
            interstitialShown = true
            app.interstitial.InterstitialAdManager.showAd(activity) { }
        }
    }

    @Synchronized
    fun scheduleInterstitial() {
        // Clearing every pending callback and message first means repeated calls restart the delay
        // instead of queuing several tasks.
        mainHandler.removeCallbacksAndMessages(null)
        val delayMs = try {
            val time = ConfigManager.getInstance().queryValue(
                "cladbandroid",
                "still_times_show_interitstal"
            )
            // Config is in seconds, so "30" gives 30000 ms. Blank config gives 40000 ms, and a
            // non-numeric value throws in toLong and also falls back to 40000 ms.
            if (time.isNullOrBlank()) 40000L else time.toLong() * 1000
        } catch (t: Throwable) {
            40000L
        }
        mainHandler.postDelayed(MainOperateAction.REFRESH_TASK, delayMs)
    }

    fun showDialogInterstitial(activnity: Activity) {
        try {
            if (ActivityUtils.isActivityInvalid(activnity)) return

            val accpetFrequency = AppPrefs.getDialogAcceptFrequency(activnity)

            // The threshold comes from the JSON "num" field. Blank config makes JSONObject throw,
            // and a missing field (optString gives an empty string) or a non-integer makes toInt
            // throw; each case yields 0.
            val numStr = try {
                val value = try {
                    val config = ConfigManager.getInstance().queryValue(
                        "cladbandroid",
                        "dialog_accept_interstital_config"
                    )
                    if (config.isNullOrBlank()) "" else config
                } catch (t: Throwable) {
                    ""
                }
                JSONObject(value).optString("num").toInt()
            } catch (t: Throwable) {
                0
            }

            // The comparison is strictly greater. With num 2, calls made while the stored count is
            // 0, 1 or 2 are skipped, and the fourth call is the first eligible one.
            if (accpetFrequency > numStr) {
                // 配置为空或无法解析时按 100 处理
                val probability = try {
                    var value1 = ""
                    try {
                        val config = ConfigManager.getInstance().queryValue(
                            "cladbandroid",
                            "dialog_accept_interstital_config"
                        )
                        if (!config.isNullOrBlank()) {
                            value1 = config
                        }
                    } catch (t: Throwable) {
                    }
                    JSONObject(value1).optString("probability")
                } catch (t: Throwable) {
                    "100"
                }

                if (Utils.INSTANCE.rollPercentage(probability)) {
                    interstitialShown = true
                    app.interstitial.InterstitialAdManager.showAd(activnity) { }
                }
            }
            // Counts every call that gets this far, whether or not an ad was shown. An exception
            // earlier in the block, swallowed below, leaves the count unchanged.
            AppPrefs.incrementDialogAcceptFrequency(activnity)
        } catch (t: Throwable) {

        }
    }
}
