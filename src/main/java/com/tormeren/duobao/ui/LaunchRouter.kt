package com.tormeren.duobao.ui

import android.app.Activity
import android.content.Intent

/**
 * Start-page router: opens the next screen with the launch's extras and data (push ids, the
 * forwarded scheme url `_from_url_`), which that screen hands to [handleIntent] once it is up.
 */
object LaunchRouter {

    @JvmStatic
    fun startNext(activity: Activity, launcherIntent: Intent?, target: Class<out Activity>) {
        val next = Intent(activity, target)
        launcherIntent?.extras?.let { next.putExtras(it) }
        next.data = launcherIntent?.data
        activity.startActivity(next)
    }

    /** Opens the url that a scheme launch forwarded (`_from_url_`), once; web and app links alike. */
    @JvmStatic
    fun handleIntent(activity: Activity, intent: Intent?) {
        val url = intent?.getStringExtra("_from_url_") ?: return
        intent.removeExtra("_from_url_")
        CommonBrowserActivity.openUrl(activity, url)
    }
}
