package com.dratetia.support.ad.business.utils

import config.ConfigManager

/**
 * Deep-link handling of reward videos, from the ad config (group cladbandroid, key
 * deep_link_control): "1" marks an ad whose app is already installed as a deep-link ad.
 */
object DeepLinkUtils {

    class DeepLinkConfig(val deepLinkControl: String?)

    val deepLinkConfig: DeepLinkConfig?
        get() = ConfigManager.getInstance().queryValue("cladbandroid", "deep_link_control")
            ?.let { DeepLinkConfig(it) }
}
