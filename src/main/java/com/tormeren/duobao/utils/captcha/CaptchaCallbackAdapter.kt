/*
 * Adapts CaptchaDialog's listener to one function that takes a CaptchaOutcome. Typed input becomes
 * an ImageCaptchaResult and cancel becomes a CaptchaError with a null reason.
 */
package com.tormeren.duobao.utils.captcha

class CaptchaCallbackAdapter(
    val callback: (CaptchaOutcome) -> Unit,
) : CaptchaDialog.CaptchaDialogListener {

    override fun onInput(text: String, imageCode: String?, apiTicket: String?) {
        callback.invoke(
            CaptchaOutcome.ImageCaptchaResult(
                captcha = text,
                imageCode = imageCode,
                apiTicket = apiTicket,
            )
        )
    }

    override fun cancel() {
        callback.invoke(CaptchaOutcome.CaptchaError(reason = null))
    }
}
