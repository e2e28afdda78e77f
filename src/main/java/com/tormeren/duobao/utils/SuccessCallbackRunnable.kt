package com.tormeren.duobao.utils

// Each kind runs the same callback with empty arguments.
class SuccessCallbackRunnable(private val success: (link: Any?, data: Any?) -> Unit, private val kind: Int) :
    Runnable {
    override fun run() {
        // Every kind value, including unlisted ones, is accepted without error.
        when (kind) {
            0 -> success.invoke(null, null)
            1 -> success.invoke(null, null)
            else -> success.invoke(null, null)
        }
    }
}
