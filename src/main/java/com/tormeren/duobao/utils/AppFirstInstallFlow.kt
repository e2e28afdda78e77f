/*
 * Cold flow that collects the Preferences upstream through AppFirstInstallCollector on each
 * collection, emitting one Boolean per upstream snapshot.
 */
package com.tormeren.duobao.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 是否首次安装，默认 true
 */
class AppFirstInstallFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            AppFirstInstallCollector(collector)
        )
    }
}
