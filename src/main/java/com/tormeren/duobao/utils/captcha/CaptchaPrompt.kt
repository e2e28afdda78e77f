/*
 * Two prompt kinds that both carry a captchaHint string.
 */
package com.tormeren.duobao.utils.captcha

sealed class CaptchaPrompt(val captchaHint: String) {
    class PrimaryPrompt(captchaHint: String) : CaptchaPrompt(captchaHint)
    class SecondaryPrompt(captchaHint: String) : CaptchaPrompt(captchaHint)
}
