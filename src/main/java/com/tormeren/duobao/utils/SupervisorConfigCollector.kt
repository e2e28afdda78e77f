/*
 * Maps each Preferences snapshot to its supervisor config string, emitting an empty string when
 * the key is absent.
 */
package com.tormeren.duobao.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SupervisorConfigCollector(val downstream: FlowCollector<String>) : FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[CommonNewPrefManager.supervisorConfigKey] ?: "")
    }
}
