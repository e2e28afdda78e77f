package com.tormeren.duobao.utils

import config.ConfigManager

object TimeUtils {

    /**
     * Whether a withdraw goes behind a video now: the remote switch ad_reward_withdraw_control is
     * "1", as on the coin and cash withdraw pages.
     */
    @JvmStatic
    fun isVideoPeriodOpen(): Boolean =
        ConfigManager.getInstance().queryValue("cladbandroid", "ad_reward_withdraw_control") == "1"
}
