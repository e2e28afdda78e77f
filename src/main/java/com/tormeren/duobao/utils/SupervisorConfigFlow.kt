/*
 * Cold flow that, on each collection, collects the Preferences upstream through
 * SupervisorConfigCollector, so it emits once for every upstream snapshot.
 */
package com.tormeren.duobao.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SupervisorConfigFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            SupervisorConfigCollector(collector)
        )
    }
}
