package com.tormeren.duobao.utils.risk

/**
 * The second device id (`tddid`) sent with reward, withdraw and login calls. The fingerprint SDK
 * that issued it is not in the build, so it is the same persistent device id as [RiskInfo].
 */
object TongdunManager {

    @JvmStatic
    fun getDeviceId(): String = RiskInfo.getSmdid()
}
