/*
 * Cancellation handler that clears the shared continuation Ref, so a captcha answer arriving later
 * resumes nothing.
 */
package com.tormeren.duobao.ad.video

import com.tormeren.duobao.utils.captcha.CaptchaOutcome
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class ShowCaptchaDialogCancel(
        private val continuation: Ref.ObjectRef<Continuation<CaptchaOutcome?>?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        continuation.element = null
    }
}
