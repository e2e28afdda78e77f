package com.tormeren.duobao.extra.arch

import kotlinx.coroutines.flow.FlowCollector
import result.DataResult

/** For Flow.catch: an upstream error goes on as a failed DataResult instead of ending the flow. */
fun <T> dataResultHandler(): suspend FlowCollector<DataResult<T>>.(Throwable) -> Unit = { e ->
    emit(DataResult(DataResult.Failure(e)))
}
