package adlistener

/** What a reward video's SDK listener wrapper reports to its caller: played through, rewarded, failed, closed. */
interface AdCallback {
    fun complete()

    fun success()

    fun onError()

    fun onClose()
}
