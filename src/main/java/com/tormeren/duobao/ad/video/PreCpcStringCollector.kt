/*
 * Forwards every string, including null, unchanged to the downstream collector.
 */
package com.tormeren.duobao.ad.video

import kotlinx.coroutines.flow.FlowCollector

class PreCpcStringCollector(private val downstream: FlowCollector<String?>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(value)
    }
}
