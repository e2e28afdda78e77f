package com.tormeren.duobao.utils.risk

import android.content.Context
import com.dratetia.support.clutils.utils.DeviceIdentifier

/**
 * The second device id (`tddid`) sent with reward, withdraw and login calls. The fingerprint SDK
 * that issued it is not in the build, so it is the same persistent device id as [RiskInfo].
 */
object TongdunManager {

    /** Readies the device id before a reward video is shown, so its proof carries the id. */
    @JvmStatic
    fun init(context: Context) {
        DeviceIdentifier.getInstance(context)
    }

    @JvmStatic
    fun getDeviceId(): String = RiskInfo.getSmdid()
}
