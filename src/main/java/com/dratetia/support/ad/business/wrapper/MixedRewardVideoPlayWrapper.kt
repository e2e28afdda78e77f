package com.dratetia.support.ad.business.wrapper

import android.app.Activity

/** Plays reward videos for [activity] through one MixedVideoWrapper, made on first use. */
class MixedRewardVideoPlayWrapper(val activity: Activity) {
    val videoWrapper: MixedVideoWrapper by lazy(LazyThreadSafetyMode.NONE) { MixedVideoWrapper(activity) }
}
