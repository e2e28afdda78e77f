package com.tormeren.duobao.ad.video

import android.app.Activity

/** The two server pre-checks a reward video needs: prif, then the cpc (a captcha may come first). */
internal object RewardRepository {
    fun prif() = com.tormeren.duobao.ad.video.prif()

    fun preCpc(activity: Activity) = com.tormeren.duobao.ad.video.preCpc(null, activity)
}
