package com.tormeren.duobao.utils.captcha

import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * The delayed show of TDNoLoadingBindCaptcha's loading dialog: shows it over a live activity and
 * starts its spin, which hideDA cancels.
 */
class ShowLoadingRunnable(private val captcha: TDNoLoadingBindCaptcha) : Runnable {
    override fun run() {
        if (ActivityUtils.isActivityFinished(captcha.activity)) return
        val dialog = captcha.animationDialog
        dialog.show()
        dialog.rotateAnimator?.start()
    }
}
