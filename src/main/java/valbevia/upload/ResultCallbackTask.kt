package valbevia.upload

import android.text.TextUtils
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.tormeren.duobao.app.RemoteConfig

/**
 * 结果回调
 */
class ResultCallbackTask(private val callback: (Boolean) -> Unit, private val mode : Int) : Runnable {

    override fun run() {
        val facade = ValbeViaFacade
        // Mode 0 reports only success; other modes report both outcomes.
        when (mode) {
            // mode 为 0 时只回调成功结果
            0 -> {
                if (
                    facade.hasAdIdJson() && !TextUtils.isEmpty(RemoteConfig.getString("ad_jlisp_jz_list_192"))
                ) {
                    callback(true)
                    // Pending messages on the shared handler are dropped once success is reported.
                    AdShowRunnable.handler.removeCallbacksAndMessages(null)
                } else {
                    return
                }
            }
            else -> {
                if (
                    facade.hasAdIdJson() && !TextUtils.isEmpty(RemoteConfig.getString("ad_jlisp_jz_list_192"))
                ) {
                    callback(true)
                } else {
                    callback(false)
                    // Here pending messages are dropped only on failure; success leaves them
                    // queued.
                    AdShowRunnable.handler.removeCallbacksAndMessages(null)
                }
            }
        }
    }
}
