package com.tormeren.duobao.utils.captcha

import com.tormeren.duobao.utils.risk.TongdunManager

/**
 * Listener of the Tongdun captcha: a passed check arrives as a TDCaptchaResult (token and device
 * id), a failure or cancel as a CaptchaError with the SDK's message.
 */
class CaptchaLambdaCallback(private val callback: (CaptchaOutcome) -> Unit) {

    fun onSuccess(token: String) {
        callback(CaptchaOutcome.TDCaptchaResult(token, TongdunManager.getDeviceId()))
    }

    fun onFailed(code: Int, message: String?) {
        callback(CaptchaOutcome.CaptchaError(message))
    }
}
