/*
 * A CaptchaCallback that delays showing a loading dialog and hides it, sometimes with a toast.
 * scheduleShow posts a HideRunnable after 6 seconds. Unless the activity is finished or a show is
 * already pending, it also posts ShowLoadingRunnable after 500 ms. hideDA clears that pending
 * state, dismisses the dialog and shows mToastMsg only when called from CaptchaCallback.showWV.
 * preventCancel uses reflection to make the superclass dialog non-cancelable.
 */
package com.tormeren.duobao.utils.captcha

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import captcha.CaptchaCallback
import captcha.HideRunnable
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import dialog.LoadingDialog
import util.AppThreads

class TDNoLoadingBindCaptcha : CaptchaCallback() {
    /**
     * Stops repeated scheduleShow calls from posting more than one show runnable until hideDA
     * resets it.
     */
    var isScheduled: Boolean = false
    var mToastMsg: String? = null

    /**
     * Created on first access with no locking, so it must only be touched from one thread.
     */
    val animationDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(activity)
    }

    val handler = Handler(Looper.getMainLooper())

    override fun scheduleShow() {
        // This is posted before the finished check and on AppThreads.mainHandler, so hideDA does
        // not remove it. Each call adds another one.
        AppThreads.mainHandler.postDelayed(HideRunnable(this), 6000)

        if (ActivityUtils.isActivityFinished(activity)) return

        if (!isScheduled) {
            isScheduled = true
            handler.postDelayed(ShowLoadingRunnable(this), 500)
        }
    }

    override fun hideDA() {
        if (ActivityUtils.isActivityFinished(activity)) return

        isScheduled = false
        // Removes a pending ShowLoadingRunnable, so a hide within 500 ms keeps the dialog from
        // appearing.
        handler.removeCallbacksAndMessages(null)

        // Reading animationDialog here creates it if it was never shown.
        val loadingDialog = animationDialog
        if (loadingDialog.isShowing) {
            loadingDialog.rotateAnimator?.cancel()
            loadingDialog.dismiss()
            recorder.record(6, "", true)
        }
        val m = mToastMsg
        if (m.isNullOrBlank()) return
        // Checks the stack frame just above hideDA; the toast is shown only when the caller is
        // CaptchaCallback.showWV.
        val st = Thread.currentThread().stackTrace
        val hideDAIndex = st.indexOfFirst { it.className == TDNoLoadingBindCaptcha::class.java.canonicalName && it.methodName == "hideDA" }
        if (hideDAIndex != -1) {
            val errorElement = st.getOrNull(hideDAIndex + 1)
            if (errorElement != null && errorElement.className == CaptchaCallback::class.java.canonicalName && errorElement.methodName == "showWV") {
                val toast = Toast.makeText(activity, m, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, DimensionUtils.dp2px(60f))
                toast.show()
            }
        }
        // Cleared whether or not the toast was shown, so a message appears at most once. A blank
        // message returns before this line and is kept.
        mToastMsg = null
    }

    override fun preventCancel() {
        super.preventCancel()
        runCatching {
            // If the field is missing, reflection fails and runCatching swallows the error. If the
            // value is not a b_2, the safe cast gives null. In both cases nothing changes.
            val field = TDNoLoadingBindCaptcha::class.java.superclass.getDeclaredField("mTDDialog")
            field.isAccessible = true
            (field.get(/* obj= */ this) as? cn.tongdun.captchalib.view.b_2)?.setCancelable(false)
        }
    }

    override fun onShowRefresh() {
    }
}
