package com.wellenex.skin.util

import app.analytics.AnalyticsHelper
import skin.AgpSkinManager

/** Counts closed reward videos in the app's statistics (event ads_video_incentive_load, label closed). */
object AdConfigManager {
    fun reportAdStatistics() {
        AnalyticsHelper.trackEvent(AgpSkinManager.application, "ads_video_incentive_load", "closed")
    }
}
