/*
 * Plays a reward video and, for each verified result carrying a data string, asks the server to
 * draw the prize wheel with it, reporting to RedCurrencyDrawCallback; other results are skipped.
 */
package com.tormeren.duobao.ui.mine.fragment

import app.api.ApiService
import service.ServiceLocator

import com.tormeren.duobao.ad.video.AdRewardClient

suspend fun collectRewardAds(draw: FragmentRedCurrencyDraw) {
    AdRewardClient.showRewardVideo(draw.requireActivity()).collect { rewardData ->
        if (rewardData.verify) {
            val data = rewardData.successInfo?.getDataN()?.dataNStr ?: return@collect
            ServiceLocator.create(ApiService::class.java).drawPrizeWheel(data).enqueue(
                RedCurrencyDrawCallback(draw)
            )
        }
    }
}
