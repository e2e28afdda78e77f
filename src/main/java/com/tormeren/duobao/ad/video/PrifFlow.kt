package com.tormeren.duobao.ad.video

import com.tormeren.duobao.extra.arch.dataResultHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import util.flowOnContext
import kotlinx.coroutines.o0_2

/**
 * The fetch runs on o0_2.c, and errors go to dataResultHandler before PrifCollector reduces them
 * to a string or null.
 */
internal fun prif() = loadPreF().flowOnContext(o0_2.c)
    .prifResultFlow()
    .catch(dataResultHandler())
    .let { upstream ->
        flow<String?> {
            upstream.collect(PrifCollector(this))
        }
    }
