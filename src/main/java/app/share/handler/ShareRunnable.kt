/*
 * Does the main-thread work for QqShareHandler. Mode 0 cancels and unbinds the owner. Any other
 * mode opens the QQ web share dialog, built from the owner's stored share data, and then resets
 * the shared share state.
 */
package app.share.handler

import android.net.Uri
import app.ad.ShareConfig
import com.dratetia.clshare.api.CLShare
import com.tencent.connect.auth.QQToken
import com.tencent.open.TDialog
import java.util.Objects

class ShareRunnable(
    val owner: QqShareHandler,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // onCancel is skipped when no config is set, but unbind still runs.
                owner.shareConfig?.onCancel()
                owner.unbind()
            }
            else -> {
                Objects.requireNonNull(owner.callback)
                // the QQ module of the configuration gives the app id
                val widget: ShareConfig? = owner.callback.qqModuel
                // The channel id of the QQ module becomes the app id held by the QQToken.
                val widgetId = widget!!.channelId
                val qqToken = QQToken(widgetId)
                val data = owner.data
                // When imageUrl is null, the local imagePath is sent in its place; a "&" is
                // appended after the encoded query.
                val query = Uri.Builder().appendQueryParameter("title", data?.title)
                    .appendQueryParameter("summary", data?.summary).appendQueryParameter("targetUrl", data?.url)
                    .appendQueryParameter("imageUrl", data?.imageUrl ?: data?.imagePath).build().encodedQuery + "&"
                val dialog = TDialog(owner.activity, "", "http://openmobile.qq.com/oauth2.0/m_jump_by_version?" + query, null, qqToken)
                dialog.show()
                // The listener gets a cancel right after the dialog is shown, and the shared
                // CLShare instance is reset.
                owner.shareConfig?.onCancel()
                CLShare.getInstance().reset()
            }
        }
    }
}
