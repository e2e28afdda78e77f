/*
 * Cold flow that sends one video pre-check request per collection and picks its arguments by
 * captcha outcome. Every branch sends the risk SDK device id.
 */
package com.tormeren.duobao.ad.video

import app.api.ApiServiceHolder
import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import com.tormeren.duobao.utils.risk.TongdunManager
import java.net.URLEncoder
import kotlinx.coroutines.flow.flow

internal fun loadPreRewardVideo(captchaResult: CaptchaOutcome?) = flow {
    val result = when (captchaResult) {
        is CaptchaOutcome.ImageCaptchaResult -> {
            ApiServiceHolder.api.fetchVideoPreCheck(captchaResult.captcha, captchaResult.imageCode, captchaResult.apiTicket, "1", TongdunManager.getDeviceId())
        }
        is CaptchaOutcome.TDCaptchaResult -> {
            // The token is URL-encoded and sent in the ticket slot under type "2". The
            // image-captcha fields stay null.
            val captcha = URLEncoder.encode(captchaResult.token, "UTF-8")

            ApiServiceHolder.api.fetchVideoPreCheck(null, null, captcha, "2", TongdunManager.getDeviceId())
        }
        else -> {
            // A null outcome, or any other subtype such as CaptchaError, sends only the device id.
            ApiServiceHolder.api.fetchVideoPreCheck(null, null, null, null, TongdunManager.getDeviceId())
        }
    }
    emit(result)
}
