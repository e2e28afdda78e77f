/*
 * Reads the stored supervisor config, passes it through Sp.parse and sends the result with the
 * current Unix time in seconds to DefendApi.getIarInfo on the IO dispatcher. RiskControlSupervisor
 * stores that config and triggers this report.
 */
package com.tormeren.duobao.utils.risk.local

import android.app.Application
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.CommonNewPrefManager
import com.tormeren.sp.Sp
import app.api.DefendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import service.ServiceLocator

class AccessibilityServicesReporter(application: Application) {

    suspend fun report() {
        val supervisor = CommonNewPrefManager.supervisorConfig.first()
        val supervisorConfig = Sp.parse(supervisor)
        // Nothing is sent when the parsed value is null or blank.
        if (supervisorConfig.isNullOrBlank()) return
        // Upload failures are swallowed by runCatching
        withContext(Dispatchers.IO) {
            runCatching {
                val api = ServiceLocator.get(DefendApi::class.java)
                // Dividing milliseconds by 1000 gives whole seconds.
                api.getIarInfo(System.currentTimeMillis() / 1000, supervisorConfig)
            }
        }
    }
}
