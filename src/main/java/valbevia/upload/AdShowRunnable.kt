package valbevia.upload

import android.os.Handler
import android.os.Looper

/** The main-thread handler on which the ad-id checks (ResultCallbackTask) are posted and cancelled. */
object AdShowRunnable {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
}
