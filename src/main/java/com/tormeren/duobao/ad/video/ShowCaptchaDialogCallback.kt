/*
 * Resumes the waiting captcha coroutine with the outcome. Once cancellation has cleared the shared
 * Ref, calls do nothing.
 */
package com.tormeren.duobao.ad.video

import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class ShowCaptchaDialogCallback(
        private val continuation: Ref.ObjectRef<Continuation<CaptchaOutcome?>?>
) : (CaptchaOutcome?) -> Unit {
    override fun invoke(captchaResult: CaptchaOutcome?) {
        continuation.element?.resume(captchaResult)
    }
}
