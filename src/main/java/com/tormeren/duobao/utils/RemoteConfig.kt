/*
 * Reads two values from group "cladbandroid" in the remote config. Each value falls back to a
 * fixed default when it is missing or blank, or when reading or parsing it throws, because
 * runCatching swallows the error.
 */
package com.tormeren.duobao.utils

import config.ConfigManager

// 换牌时是否展示插屏广告，未配置或读取失败时为 true
fun isCardsInterstitialEnabled(): Boolean {
    runCatching {
        val query = ConfigManager.getInstance().queryValue("cladbandroid", "change_cards_showinterstital_probability")
        query?.let {
            if (!it.isBlank()) {
                return Utils.INSTANCE.rollPercentage(it)
            }
        }
    }
    return true
}

// red_currency 进度时长（毫秒），未配置或读取失败时为 5 秒
fun getRedCurrencyProgressTimeMillis(): Long {
    runCatching {
        val query = ConfigManager.getInstance().queryValue("cladbandroid", "red_currency_progress_time")
        query?.let {
            if (!it.isBlank()) {
                // The value is in seconds, e.g. "3" gives 3000 ms; a value that is not a number
                // throws inside runCatching and yields 5000.
                return it.toLong() * 1000
            }
        }
    }
    return 5000L
}
