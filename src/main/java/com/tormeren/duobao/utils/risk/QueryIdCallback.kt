package com.tormeren.duobao.utils.risk

import cn.shuzilm.core.Listener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hands the Shuzilm query id (null when there is none) to the waiting upload. */
class QueryIdCallback(private val continuation: Continuation<String?>) : Listener {
    override fun handler(queryId: String?) {
        continuation.resume(queryId)
    }
}
