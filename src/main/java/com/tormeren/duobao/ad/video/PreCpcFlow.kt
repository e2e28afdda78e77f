package com.tormeren.duobao.ad.video

import android.app.Activity
import com.tormeren.duobao.extra.arch.dataResultHandler
import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import util.flowOnContext
import kotlinx.coroutines.Dispatchers

/**
 * The fetch runs on Dispatchers.IO, and upstream errors go to dataResultHandler before PreCpcCollector
 * reduces the result to a string or null.
 */
internal fun preCpc(captchaResult: CaptchaOutcome?, activity: Activity) = loadPreRewardVideo(captchaResult).flowOnContext(Dispatchers.IO)
    .preCpcResultFlow()
    .catch(dataResultHandler())
    .let { upstream ->
        flow<String?> {
            upstream.collect(PreCpcCollector(this, activity = activity, captchaResult = captchaResult))
        }
    }
