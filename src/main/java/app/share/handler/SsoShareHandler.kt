package app.share.handler

import android.app.Activity
import android.os.AsyncTask
import androidx.constraintlayout.motion.widget.b_2
import com.dratetia.clshare.api.ShareConfig
import com.dratetia.clshare.api.ShareListener
import error.ShareError
import app.share.ShareData
import token.ShareTokenStore
import sdk.token.ShareLogUtil
import java.util.Objects

class SsoShareHandler(
    activity: Activity,
    listener: ShareListener,
    config: ShareConfig,
    requestCode: Int
) : ShareHelper(activity, listener, config, requestCode, activity.applicationContext) {
    var data: ShareData? = null

    init {
        this.activity
        this.activity
        // construction always ends in a NullPointerException
        Objects.requireNonNull(configure)
        throw NullPointerException()
    }

    override fun onPause() {
        throw UninitializedPropertyAccessException("lateinit property ssoHandler has not been initialized")
    }

    override fun onResume() {
        throw UninitializedPropertyAccessException("lateinit property ssoHandler has not been initialized")
    }

    /**
     * The data is kept for the background task. An invalid stored token is reported as an error at once. Otherwise
     * the work runs on the AsyncTask thread pool, off the calling thread.
     */
    override fun onResult(data: ShareData) {
        this.data = data
        val token = ShareTokenStore.readAccessToken(context)
        if (!token.isValid) {
            handleError(null)
            return
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(b_2(data, this))
    }

    /**
     * Reports the error's code and message to the share config, or code 0 with a generic message
     * when shareError is null. Exceptions from the callback are swallowed, so logging and unbind
     * still run.
     */
    fun handleError(shareError: ShareError?) {
        try {
            if (shareConfig != null) {
                if (shareError != null) {
                    shareConfig!!.onError(shareError.code.toInt(), shareError.message)
                } else {
                    shareConfig!!.onError(0, "分享失败")
                }
            }
        } catch (e: Exception) {

        }
        ShareLogUtil.logError(shareError?.message)
        unbind()
    }
}
