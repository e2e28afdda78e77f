package startup

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.tormeren.duobao.app.RemoteConfig

/**
 * Waits for the ad config that login needs (the ValbeVia ad ids and the remote
 * `ad_jlisp_jz_list_192`) after start-up was run again from the login page.
 */
object StartUpChecker {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isReady(): Boolean =
        ValbeViaFacade.hasAdIdJson() && !TextUtils.isEmpty(RemoteConfig.getValue("ad_jlisp_jz_list_192"))
}
