/*
 * The possible results of a captcha: image captcha input, a TD token with its tddid, or an error
 * with an optional reason.
 */
package com.tormeren.duobao.utils.captcha

sealed class CaptchaOutcome {
    data class ImageCaptchaResult(
        val captcha: String,
        val imageCode: String?,
        val apiTicket: String?,
    ) : CaptchaOutcome()

    data class TDCaptchaResult(
        val token: String,
        val tddid: String,
    ) : CaptchaOutcome()

    data class CaptchaError(val reason: String?) : CaptchaOutcome()
}
