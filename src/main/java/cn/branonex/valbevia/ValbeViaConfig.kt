/*
 * Holds the immutable ValbeVia settings, filled either directly or from a mutable Builder whose
 * location and channel values come from lambdas.
 */
package cn.branonex.valbevia

import android.app.Application

data class ValbeViaConfig(
    val application: Application,
    val deafultAdConfig: String,
    val appName: String,
    val appChannel: String?,
    val cityCode: String?,
    val latitude: String?,
    val longitude: String?,
) {
    /**
     * Each Builder lambda is invoked once, here, so the config keeps a snapshot of those values.
     * Any Builder field left unset throws when it is read.
     */
    constructor(builder: Builder) : this(
        application = builder.application,
        deafultAdConfig = builder.deafultAdConfig,
        appName = builder.appName,
        appChannel = builder.appChannel(),
        cityCode = builder.cityCode(),
        latitude = builder.latitude(),
        longitude = builder.longitude(),
    )

    class Builder {
        lateinit var application: Application
        lateinit var deafultAdConfig: String
        lateinit var appName: String
        lateinit var appChannel: () -> String
        lateinit var cityCode: () -> String
        lateinit var latitude: () -> String
        lateinit var longitude: () -> String
    }
}
