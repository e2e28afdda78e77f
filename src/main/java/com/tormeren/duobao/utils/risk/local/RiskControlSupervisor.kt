/*
 * Runs local risk-control work in one app-wide scope. updateSupervisorConfig fetches a config for
 * this package and stores it in CommonNewPrefManager, and reportAccessibilityServices later hands
 * the stored value to AccessibilityServicesReporter after a random delay. The SupervisorJob keeps
 * one failed child from cancelling the others.
 */
package com.tormeren.duobao.utils.risk.local

import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.CommonNewPrefManager
import config.ConfigManager
import app.api.DefendApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import service.ServiceLocator
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/**
 * 风控本地逻辑管理者
 */
object RiskControlSupervisor : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    private var reportJob: Job? = null

    private val reporter: AccessibilityServicesReporter = AccessibilityServicesReporter(AppContext.application())

    fun reportAccessibilityServices() {
        // A value of "0" disables reporting, and any other value lets it run.
        if (ConfigManager.getInstance().queryValue("cladbandroid", "as_r_enabled") == "0") return
        // No new report starts while an earlier one is still pending or running.
        if (reportJob == null || reportJob?.isCompleted == true) {
            reportJob = launch {
                // The delay is 2 to 7 seconds, so 3.45 gives 3450 ms.
                val random = Random.nextDouble(2.0, 7.0)
                delay((random * 1000).toLong())
                reporter.report()
            }
        }
    }

    fun updateSupervisorConfig() {
        launch {
            val config = kotlin.runCatching {
                ServiceLocator.get(DefendApi::class.java).fetchSupervisorConfig(AppContext.application().packageName)
            }.getOrNull()?.data?.config
            // A failed or blank fetch leaves the stored config unchanged.
            if (!config.isNullOrBlank()) {
                CommonNewPrefManager.setSupervisorConfig(config)
            }
        }
    }

}
