package startup

/**
 * One delayed check of [StartUpChecker]: ready answers true and drops the later checks; the last
 * check (attempt 1) answers false when the config is still missing.
 */
class StartUpCheckRunnable(private val callback: (Boolean) -> Unit, private val attempt: Int) : Runnable {

    override fun run() {
        if (StartUpChecker.isReady()) {
            StartUpChecker.handler.removeCallbacksAndMessages(null)
            callback(true)
        } else if (attempt >= 1) {
            callback(false)
        }
    }
}
