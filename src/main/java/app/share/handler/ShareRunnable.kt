package app.share.handler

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
        // Mode 0 reports a cancel to the share config, if one is set, and then unbinds the owner.
        // Any other mode takes the dialog branch.
        when (mode) {
            0 -> {
                owner.shareConfig?.onCancel()
                owner.unbind()
            }
            else -> {
                Objects.requireNonNull(owner.callback)
                // the configuration supplies no QQ widget here, so this always fails
                val widget: ShareConfig? = null
                val widgetId = widget!!.channelId
                val qqToken = QQToken(widgetId)
                val dialog = TDialog(owner.activity, "", "http://openmobile.qq.com/oauth2.0/m_jump_by_version?", null, qqToken)
                dialog.show()
                owner.shareConfig?.onCancel()
                CLShare.getInstance().reset()
            }
        }
    }
}
