package com.tormeren.duobao.ad.video

import com.tormeren.duobao.extra.arch.dataResultHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import util.flowOnContext
import kotlinx.coroutines.Dispatchers

/**
 * The fetch runs on Dispatchers.IO, and errors go to dataResultHandler before PrifCollector reduces them
 * to a string or null.
 */
internal fun prif() = loadPreF().flowOnContext(Dispatchers.IO)
    .prifResultFlow()
    .catch(dataResultHandler())
    .let { upstream ->
        flow<String?> {
            upstream.collect(PrifCollector(this))
        }
    }
