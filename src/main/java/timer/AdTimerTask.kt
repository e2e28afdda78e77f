package timer

import android.os.Handler
import android.os.Looper

/**
 * A repeating ad timer on the main thread: ticks every [intervalMs] while [active]; [stop] ends it
 * (the owner then tells [callback] that it stopped).
 */
class AdTimerTask(private val intervalMs: Long = 1000L) : Runnable {

    interface Callback {
        fun onTick()

        fun onStop()
    }

    var callback: Callback? = null

    var active = false
        private set

    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        if (active) return
        active = true
        handler.postDelayed(this, intervalMs)
    }

    fun stop() {
        active = false
        handler.removeCallbacks(this)
    }

    override fun run() {
        if (!active) return
        callback?.onTick()
        handler.postDelayed(this, intervalMs)
    }
}
