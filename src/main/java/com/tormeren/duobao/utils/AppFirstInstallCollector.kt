/*
 * Turns a collector of String-less Boolean values into a Preferences collector, forwarding each
 * snapshot's first-install flag and emitting true when the key is absent.
 */
package com.tormeren.duobao.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppFirstInstallCollector(val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences>{
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[CommonNewPrefManager.firstInstallKey] ?: true)
    }
}
