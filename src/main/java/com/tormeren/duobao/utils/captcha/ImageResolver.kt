package com.tormeren.duobao.utils.captcha

import android.graphics.Bitmap
import app.toast.ToastUtils

/**
 * Receives a downloaded captcha image: it is shown, and the cookie value that came with it is kept
 * as the image code sent back with the answer. A failed download (nulls) shows a toast.
 */
class ImageResolver(private val dialog: CaptchaDialog) : (Bitmap?, String?) -> Unit {

    override fun invoke(bitmap: Bitmap?, code: String?) {
        if (!dialog.isShowing) return
        if (bitmap == null) {
            ToastUtils.show(dialog.context, "验证码加载失败，请点击刷新")
            return
        }
        dialog.captchaImage.setImageBitmap(bitmap)
        dialog.pendingUrl = code
    }
}
