package com.wellenex.skin.videocache

import config.ConfigManager
import skin.AgpSkinManager

/** Settings of the looping reward-video caches, from the app's config group. */
object VideoLoopSettings {

    /** Seconds between two loop steps (config ad_loop_delay_time), 30 by default. */
    fun loopDelaySeconds(): Int =
        runCatching {
            ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", "ad_loop_delay_time")
                ?.takeIf { it.isNotBlank() }?.toInt()
        }.getOrNull() ?: 30
}
