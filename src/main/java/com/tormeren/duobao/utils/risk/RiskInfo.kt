package com.tormeren.duobao.utils.risk

import com.dratetia.support.clutils.utils.DeviceIdentifier
import com.tormeren.duobao.app.AppContext

/**
 * The device id (`smdid`) that the server's risk checks key on. The device-fingerprint SDK that
 * issued it is not in the build, so it is this install's persistent device id.
 */
object RiskInfo {

    @JvmStatic
    fun getSmdid(): String {
        DeviceIdentifier.getInstance(AppContext.getContext())
        return DeviceIdentifier.deviceUuid.toString()
    }
}
