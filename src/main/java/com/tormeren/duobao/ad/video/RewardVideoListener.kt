/*
 * Turns ad SDK interaction events into a single reward outcome for a RewardListener. Show,
 * success, error, skip and earned events only set flags on AdRewardClient. onAdClosed reads those
 * flags, together with VideoCacheManger.currentModel, to send either a duration or skip error or a
 * grant that holds the ad source, package, scheme and key. The flag-setting callbacks must come
 * before onAdClosed, which only reads them.
 */
package com.tormeren.duobao.ad.video

import ad.api.AdItem
import ad.interaction.AdInteractionListener
import app.model2.AdRewardSuccessInfo
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtAdManager
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.kwad.sdk.api.KsRewardVideoAd
import skin.db.EventActionStore
import com.wellenex.skin.videocache.VideoCacheHelper
import com.wellenex.skin.videocache.VideoCacheManger
import com.zalsabex.model.OpenAdInfoModel

/**
 * 广告交互监听，处理广告展示、关闭、奖励等事件并回调外部 listener
 */
class RewardVideoListener(private val callback: RewardListener) : AdInteractionListener {

    override fun onShow() {
        // rewardInProgress is cleared on show, success, error, dismiss and close, so it stays true
        // only until the SDK reports one of these.
        AdRewardClient.rewardInProgress = false
    }

    override fun onSuccess() {
        AdRewardClient.rewardInProgress = false
        // Without this flag set, onAdClosed can never grant a reward.
        AdRewardClient.videoPlayed = true
    }

    override fun onError(eMsg: String?) {
        AdRewardClient.rewardInProgress = false
        // A play error is reported right away as AdPlayFail, without waiting for the close event.
        callback.onRewardError(RewardError.AdPlayFail)
    }

        override fun onSkippedVideo() {
            // onAdClosed reads this only when videoPlayed is false, to choose AdPlaySkip over
            // AdRewardFail.
            AdRewardClient.rewardVerified = true
        }

        override fun onAdDismissed() {
            AdRewardClient.rewardInProgress = false
        }

        override fun onRewarded(ad: AdItem?) {
            // 当前未使用
        }

        override fun onRewardEarned() {
            // Later reported as isClick "1" in the granted info.
            AdRewardClient.rewardEarned = true
            val currentAd = VideoCacheManger.currentModel?.wrapper?.adObject
            // True only for a TTRewardVideoAd whose extracted package name is non-blank and
            // installed on the device; any other cached ad, or no cached ad, gives false.
            val isPkgExists = when (currentAd) {
                is TTRewardVideoAd -> {
                    val pgmb = VideoCacheHelper.extractPgm(currentAd)
                    !pgmb.isNullOrBlank() && EventActionStore.isPackageInstalled(pgmb)
                }
                else -> false
            }
            AdRewardClient.rewardSkipped = isPkgExists
        }

        override fun onAdClosed(ad: AdItem) {
            if (AdRewardClient.videoPlayed) {
                // Milliseconds since lastShowTime. More than 300000 fails as too long and 5000 or
                // less fails as too short; for example, a close 30000 ms after show reaches the
                // grant branch.
                val play = System.currentTimeMillis() - AdRewardClient.lastShowTime
                if (play > 5 * 60 * 1000) {
                    callback.onRewardError(RewardError.AdLongDuringFail)
                } else if (play <= 5 * 1000) {
                    callback.onRewardError(RewardError.AdShortDuringFail)
                } else {
                    val currentModel = VideoCacheManger.currentModel
                    // adCode is null when no model is cached; otherwise it is the provider's
                    // interaction type as text, or "0" for unknown providers or any exception.
                    val adCode = if (currentModel == null) {
                        null
                    } else {
                        try {
                            when (val provider = currentModel.wrapper.adObject) {
                                is TTRewardVideoAd -> {
                                    provider.interactionType.toString()
                                }
                                is KsRewardVideoAd -> {
                                    VideoCacheHelper.getKsInteractionType(provider).toString()
                                }
                                is GdtAdManager -> {
                                    // For GDT, two codes derived from the provider and adId are
                                    // merged by combineGdtCodes.
                                    val gdtCode1 = VideoCacheHelper.gdtCode(provider, currentModel.adId)
                                    val gdtCode2 = VideoCacheHelper.gdtPgm(
                                        currentModel.wrapper.adObject,
                                        currentModel.adId
                                    )
                                    VideoCacheHelper.combineGdtCodes(gdtCode1, gdtCode2).toString()
                                }
                                else -> "0"
                            }
                        } catch (e: Exception) {
                            "0"
                        }
                    }
                    val info = OpenAdInfoModel(null, null, adCode)
                    try {
                        // Fills the package name and scheme for each provider. The Pangolin scheme
                        // is read from the nested fields b, then s, then a, and the first missing
                        // field gives an empty string. Unknown providers keep the values from
                        // construction.
                        when (val provider = currentModel?.wrapper?.adObject) {
                            is TTRewardVideoAd -> {
                                info.pgm = VideoCacheHelper.extractPgm(provider)
                                info.scheme = provider.let {
                                    runCatching {
                                        val b = VideoCacheHelper.readField("b", provider) ?: return@runCatching ""
                                        val s = VideoCacheHelper.readField("s", b) ?: return@runCatching ""
                                        VideoCacheHelper.readField("a", s)?.toString() ?: ""
                                    }.getOrDefault("")
                                }
                            }
                            is GdtAdManager -> {
                                info.pgm = VideoCacheHelper.gdtPgm(provider, currentModel?.adId)
                                info.scheme = ""
                            }
                            is KsRewardVideoAd -> {
                                info.pgm = VideoCacheHelper.getKsPgm(provider)
                                info.scheme = ""
                            }
                        }
                    } catch (e: Throwable) {
                        // pgm/scheme are optional, failures leave them unset
                    }
                    val adKeyMap = VideoCacheManger.adKeyMap
                    // A missing or blank adId gives an empty key; otherwise the adId is looked up
                    // in adKeyMap, and an absent entry also gives an empty key.
                    val adKey = currentModel?.adId?.let { if (it.isBlank()) "" else adKeyMap[it] ?: "" } ?: ""
                    // The source type comes from the closed ad's class, not from the cached model.
                    // MDAdData is reported as "tt", and unknown types give an empty type and id.
                    val (dspType, dspId) = when (ad) {
                        is PangolinAdData -> "tt" to parseUuid(ad.extraParams)
                        is GDTAdData      -> "gt" to parseUuid(ad.extraParams)
                        is KsAdData       -> "ks" to parseUuid(ad.extraParams)
                        is MDAdData       -> {
                            "tt" to parseUuid(ad.extraParams)
                        }
                        else -> "" to ""
                    }
                    val schemePrefix = info.scheme?.split("//")?.firstOrNull()
                    // isClick follows rewardEarned and openApp follows rewardSkipped; bundle falls
                    // back to an empty string, and ck is always "0".
                    callback.onRewardGranted(
                        AdRewardSuccessInfo(
                            adData = ad,
                            adKey = adKey,
                            uuid = dspId,
                            adSourceType = dspType,
                            isClick = if (AdRewardClient.rewardEarned) "1" else "0",
                            openApp = if (AdRewardClient.rewardSkipped) "1" else "0",
                            bundle = info.pgm?: "",
                            ck = 0.toString(),
                            ct = info.adtype,
                            tympi = AdRewardClient.hostInfo,
                            schema = schemePrefix
                        )
                    )
                }
            } else {
                // Reached when onSuccess never fired: a prior onSkippedVideo turns the failure
                // into AdPlaySkip.
                val err = if (AdRewardClient.rewardVerified) RewardError.AdPlaySkip
                else RewardError.AdRewardFail
                callback.onRewardError(err)
            }
            // Cleared after every close, whatever the outcome.
            AdRewardClient.rewardInProgress = false
        }

        /**
         * Returns the value of the first "uuid" key in an &-separated string; for example,
         * "a=1&uuid=xyz" gives "xyz". A null input, no match or any failure gives an empty string,
         * and only the text between the first and second "=" is kept.
         */
        fun parseUuid(pgm: String?): String {
            return runCatching {
                pgm
                    ?.split("&")
                    ?.firstNotNullOfOrNull {
                        val parts = it.split("=")
                        if (parts.size > 1 && parts[0] == "uuid")
                            parts[1]
                        else
                            null
                    }
                ?: ""
            }.getOrDefault("")        }
    }
