package com.tormeren.duobao.app

import config.ConfigManager

/**
 * The app's remote-config values: group "cladbandroid" as [ConfigManager] last loaded it; null
 * until a load has stored the key.
 */
object RemoteConfig {

    @JvmStatic
    fun getValue(key: String): String? = ConfigManager.getInstance().queryValue("cladbandroid", key)

    @JvmStatic
    fun getString(key: String): String? = getValue(key)

    @JvmStatic
    fun getConfig(key: String): String? = getValue(key)

    @JvmStatic
    fun get(key: String): String? = getValue(key)
}
