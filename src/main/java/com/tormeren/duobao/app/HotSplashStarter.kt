package com.tormeren.duobao.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.tormeren.duobao.ui.SplashAdActivity
import com.tormeren.duobao.ui.StartPageActivity

/**
 * The hot start: when the app comes back from the background (its last started activity had
 * stopped), the splash ad screen is shown over the returning page. The launcher and the splash
 * screen itself show their own splash. AppInitManager registers one per application.
 */
class HotSplashStarter : Application.ActivityLifecycleCallbacks {

    private var started = 0
    private var wentToBackground = false

    override fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1 && wentToBackground) {
            wentToBackground = false
            if (activity !is StartPageActivity && activity !is SplashAdActivity) {
                activity.startActivity(Intent(activity, SplashAdActivity::class.java))
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started = maxOf(0, started - 1)
        if (started == 0 && !activity.isFinishing) {
            wentToBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
