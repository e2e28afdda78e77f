/*
 * Sends a single start-up ad event, and the route depends on whether this is the app's first run.
 * On a first run it registers device-id suppliers and clears the first-install flag. It then races
 * an install-trace callback against a 10-second timer: the callback cancels the timer, and the
 * timer disables the callback. On later runs the event is sent straight away on the main thread.
 */
package com.tormeren.duobao.utils.risk.extra

import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.feature.ValbeViaFacade
import cn.branonex.valbevia.model.AdEventType
import cn.net.shoot.sharetracesdk.ShareTrace
import com.tormeren.duobao.utils.CommonNewPrefManager
import com.tormeren.duobao.utils.InstallTraceListener
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.utils.risk.TongdunManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object StartUpUtils {
    private val gson = Gson()
    /**
     * Once the timer sets this false, a late install-trace callback returns without sending a
     * second event; nothing here sets it back to true.
     */
    private var startUpEnabled: Boolean = true

    fun startUp() {
        GlobalScope.launch {
            val firstStart =
                async {
                    // An error while reading the flag, or a null value, counts as a first install.
                    CommonNewPrefManager.isAppFirstInstall()
                        .catch { emit(true) }
                        .first() ?: true
                }.await()
            if (firstStart) {
                // The timer job is kept so the install-trace callback can cancel it.
                val launch =
                    launch(Dispatchers.Main) {
                        // Fall back to reporting the start-up event after 10 seconds without an install trace
                        delay(10000)
                        startUpEnabled = false
                        launch(Dispatchers.Main) { ValbeViaFacade.sendEvent(AdEventType.Startup) }
                        CommonNewPrefManager.setAppFirstInstall(false)
                    }
                ValbeVia.smdid = { RiskInfo.getSmdid() }
                ValbeVia.tddid = { TongdunManager.getDeviceId() }
                // The flag is cleared right away, so the next start takes the else branch even if
                // neither path has reported yet.
                CommonNewPrefManager.setAppFirstInstall(false)
                launch(Dispatchers.Main) {
                    ShareTrace.getInstallTrace(
                        InstallTraceListener { appKey: String? ->
                            if (!startUpEnabled) {
                                return@InstallTraceListener
                            }
                            if (!launch.isCompleted) {
                                launch.cancel()
                            }
                            // A null or blank key leaves the current ValbeVia.appKey unchanged.
                            if (!appKey.isNullOrBlank()) {
                                ValbeVia.appKey = appKey
                            }

                            ValbeViaFacade.sendEvent(AdEventType.Startup)
                        }
                    )
                }
            } else {
                launch(Dispatchers.Main) { ValbeViaFacade.sendEvent(AdEventType.Startup) }
            }
        }
    }
}
