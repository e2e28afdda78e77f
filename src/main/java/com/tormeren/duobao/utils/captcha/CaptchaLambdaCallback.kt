package com.tormeren.duobao.utils.captcha

import captcha.CaptchaCallback
import com.tormeren.duobao.utils.risk.TongdunManager

/**
 * Listener of the Tongdun captcha: a passed check arrives as a TDCaptchaResult (token and device
 * id), a failure or cancel as a CaptchaError with the SDK's message.
 */
class CaptchaLambdaCallback(private val callback: (CaptchaOutcome) -> Unit) : CaptchaCallback.Listener {

    // The captcha showing needs no answer here; only its end reaches the callback.
    override fun onReady() {
    }

    override fun onSuccess(token: String) {
        callback(CaptchaOutcome.TDCaptchaResult(token, TongdunManager.getDeviceId()))
    }

    override fun onFailed(code: Int, message: String?) {
        callback(CaptchaOutcome.CaptchaError(message))
    }
}
