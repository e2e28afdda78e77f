package jsbridge

/**
 * Takes the messages that a page posts to the native side through the JS bridge.
 */
fun interface JsMessageHandler {
    fun handleMessage(msg: String)
}
