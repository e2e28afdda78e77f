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

    // The started activities, not a count: the launcher registers this after its own start, and its
    // stop must not count as the app going to the background.
    private val started = HashSet<Activity>()
    private var wentToBackground = false

    override fun onActivityStarted(activity: Activity) {
        started.add(activity)
        if (started.size == 1 && wentToBackground) {
            wentToBackground = false
            if (activity !is StartPageActivity && activity !is SplashAdActivity) {
                activity.startActivity(Intent(activity, SplashAdActivity::class.java))
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started.remove(activity) && started.isEmpty() && !activity.isFinishing &&
            !activity.isChangingConfigurations
        ) {
            wentToBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
