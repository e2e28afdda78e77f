/*
 * Caches one video ad per model for a limited time and shows it only while that cache is still
 * valid. The ad is loaded either from adId through preload or from ready ad data through loadAd.
 * Both load paths install the same inner listener, which records the load time, forwards each
 * event to the optional outer listener, fires onRewarded on close if a reward arrived, and resets
 * state on error or close. A parent model builds one child per extra id and can fill successModels
 * through startGroupSubset, which preloads batches of fresh models. Showing raises a guard, shared
 * through MisoperationHelper, that stays up until the ad closes or errors.
 */
package com.wellenex.skin.videocache

import android.app.Activity
import ad.api.AdItem
import ad.video.material.VideoGalraTix
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.business.utils.AdStateManager
import com.dratetia.support.ad.business.wrapper.MixedVideoWrapper
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtAdManager
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.clutils.utils.DeviceUtils
import com.kwad.sdk.api.KsRewardVideoAd
import com.wellenex.skin.opt.misoperation.MisoperationHelper
import com.wellenex.skin.util.AdConfigManager
import config.ConfigManager
import skin.AgpSkinManager
import org.json.JSONObject
import ad.interaction.AdInteractionListener

/**
 * 广告数据与加载流程统一由 MixedVideoWrapper 管理。
 */
class VideoCacheModel(
    val activity: Activity,
    val adId: String,
    private val adIds: List<String>?,
    private val cacheDuration: Long = 30 * 60 * 1000L,
    var loadEnabled: Boolean = true
) {
    /**
     * Owns the underlying ad object; every load, every show and the ad-type checks in isCacheValid
     * and reportEvent go through it.
     */
    val wrapper = MixedVideoWrapper(activity)
    /**
     * Receives each forwarded event; it is cleared on close, so events after a close reach no one
     * until it is set again.
     */
    var listener: AdInteractionListener? = null
    /**
     * Runs after every close, after the listener has been notified.
     */
    var onClosed: (() -> Unit)? = null
    /**
     * Runs on close only if onSuccess arrived earlier in the same load cycle.
     */
    var onRewarded: (() -> Unit)? = null

    /**
     * One child per entry of adIds; ExtraSubListCallback compares its counter against this list's
     * size.
     */
    internal val subModels = mutableListOf<VideoCacheModel>()
    /**
     * Batch models from startGroupSubset whose preload succeeded; releaseExpired drops those that
     * are no longer loaded or valid.
     */
    val successModels = mutableListOf<VideoCacheModel>()
    /**
     * Keeps a reference to every batch model that startGroupSubset creates, whether or not its
     * preload succeeded.
     */
    private val groupModels = mutableListOf<VideoCacheModel>()

    // 状态
    var preloaded = false
    /**
     * Exposed to Java as a plain field; setMisoperationGuard changes it together with
     * MisoperationHelper.videoCacheModel.
     */
    @JvmField
    var misoperationGuard = false

    /** The guard is up from show until close or error, i.e. while the video shows. */
    val isShowing: Boolean
        get() = misoperationGuard
    /**
     * Cleared by each new load and read on close to decide whether onRewarded runs.
     */
    private var rewardEarned = false
    /**
     * Epoch millis of the last successful load. While it is still 0, the computed age equals the
     * current epoch time, which exceeds the default cacheDuration, so isCacheValid reports false.
     */
    private var preloadTime = 0L
    /**
     * Set only on loadAd's success path; getPreloadedAd returns it only while preloaded is true.
     */
    private var preloadedAd: AdItem? = null

    init {
        // Children get no adIds, so nesting stops at one level; they share the parent's activity
        // and cacheDuration.
        adIds?.forEach { id ->
            subModels.add(VideoCacheModel(activity, id, null, cacheDuration))
        }
    }

    /**
     * Loads from ready ad data instead of adId. A still-valid cache reports success at once
     * without touching the wrapper; otherwise the state resets and autoPlay is passed on to the
     * wrapper.
     */
    fun loadAd(adData: AdItem, autoPlay: Boolean, callback: ((Boolean) -> Unit)?) {
        if (preloaded && isCacheValid()) {
            callback?.invoke(true)
            return
        }
        preloaded = false
        rewardEarned = false
        // Lets the caller's callback fire at most once: an error after a successful load still
        // reaches listener, but not callback.
        var delivered = false
        wrapper.dispachAdData(adData, object : AdInteractionListener {
            override fun onSuccess() {
                rewardEarned = true
                listener?.onSuccess()
            }
            override fun onError(msg: String?) {
                // 加载失败时复位变量
                setMisoperationGuard(false)
                preloaded = false
                rewardEarned = false
                listener?.onError(msg)
                if (!delivered) {
                    delivered = true
                    callback?.invoke(false)
                }
            }
            override fun onShow() {
                listener?.onShow()
                reportEvent("show")
            }
            override fun onAdOpen() {
                listener?.onAdOpen()
            }
            override fun onAdClicked() {
                listener?.onAdClicked()
                reportEvent("click")
            }
            override fun onAdLoaded(ad: AdItem?) {
                // Starts the validity window: with the default of 30 * 60 * 1000, an ad loaded at
                // time t stays showable until just before t + 1,800,000 ms.
                preloaded = true
                preloadedAd = ad
                preloadTime = System.currentTimeMillis()
                listener?.onAdLoaded(ad)
                delivered = true
                callback?.invoke(true)
                reportEvent("pre")
            }
            override fun onAdClosed(ad: AdItem) {
                // The reward is paid before the guard drops and before the listener and onClosed
                // run.
                if (rewardEarned) {
                    onRewarded?.invoke()
                }
                setMisoperationGuard(false)
                preloaded = false
                listener?.onAdClosed(ad)
                // Events from later loads no longer reach this listener unless it is set again.
                listener = null
                onClosed?.invoke()
                AdConfigManager.reportAdStatistics()
            }
            override fun onSkippedVideo() { listener?.onSkippedVideo() }
        }, autoPlay)
    }

    /**
     * Loads by adId. A still-valid cache reports success without reloading.
     */
    fun preload(callback: (Boolean) -> Unit) {
        if (preloaded && isCacheValid()) {
            callback.invoke(true)
            return
        }
        // With loading disabled it still reports success, so a caller that counts successes counts
        // this one even though nothing was loaded.
        if (!loadEnabled) {
            callback.invoke(true)
            return
        }
        preloaded = false
        rewardEarned = false
        // Lets the callback fire at most once, as in loadAd.
        var delivered = false
        wrapper.loadVideoAd(adId, object : AdInteractionListener {
            override fun onSuccess() {
                rewardEarned = true
                listener?.onSuccess()
            }
            override fun onError(msg: String?) {
                // 加载失败时复位变量
                setMisoperationGuard(false)
                preloaded = false
                rewardEarned = false
                listener?.onError(msg)
                if (!delivered) {
                    delivered = true
                    callback.invoke(false)
                }
            }
            override fun onShow() {
                listener?.onShow()
                reportEvent("show")
            }
            override fun onAdOpen() {
                listener?.onAdOpen()
            }
            override fun onAdClicked() {
                listener?.onAdClicked()
                reportEvent("click")
            }
            override fun onAdLoaded(ad: AdItem?) {
                // preloadedAd is not updated on this path, so getPreloadedAd reflects only ads
                // loaded through loadAd.
                preloaded = true
                preloadTime = System.currentTimeMillis()
                listener?.onAdLoaded(ad)
                delivered = true
                callback.invoke(true)
                reportEvent("pre")
            }
            override fun onAdClosed(ad: AdItem) {
                if (rewardEarned) {
                    onRewarded?.invoke()
                }
                setMisoperationGuard(false)
                preloaded = false
                listener?.onAdClosed(ad)
                listener = null
                onClosed?.invoke()
                AdConfigManager.reportAdStatistics()
            }
            override fun onSkippedVideo() { listener?.onSkippedVideo() }
        })
    }

    /* 仅当当前用户在配置的名单中时上报广告详情 */
    private fun reportEvent(type: String) {
        // The config value is either one id or a comma-separated list; the uid is trimmed but the
        // list entries are not. Example: for "u1,u2", a uid of " u2 " matches, but for "u1, u2"
        // the entry " u2" never matches. Any exception is swallowed, so reporting never breaks the
        // ad flow.
        try {
            val id = ConfigManager.getInstance().queryValue(
                AgpSkinManager.config?.appKey ?: "", "ad_report_detail_match")
            // Only the first matching ad type reports: the first two branches go through
            // VideoGalraTix and the last two through VideoAdReporter. The second branch tests
            // getAd() rather than adObject.
            if (wrapper.adObject is TTRewardVideoAd) {
                if (id != null) {
                    // The elvis return leaves the whole method, so a null uid means nothing is
                    // reported.
                    val uid = AgpSkinManager.config?.uidProvider?.invoke() ?: return
                    if (id.contains(",")) {
                        val idList = id.split(",")
                        var isDebug = false
                        idList.forEach { debugId ->
                            if (debugId == uid.trim()) {
                                isDebug = true
                            }
                        }
                        if (isDebug) VideoGalraTix(wrapper.getAd(), adId).report(type, getAdUuid().orEmpty())
                    } else {
                        if (id == uid.trim()) {
                            VideoGalraTix(wrapper.getAd(), adId).report(type, getAdUuid().orEmpty())
                        }
                    }
                }
            } else if (wrapper.getAd() is GMRewardAd) {
                if (id != null) {
                    val uid = AgpSkinManager.config?.uidProvider?.invoke() ?: return
                    if (id.contains(",")) {
                        val idList = id.split(",")
                        var isDebug = false
                        idList.forEach { debugId ->
                            if (debugId == uid.trim()) {
                                isDebug = true
                            }
                        }
                        if (isDebug) VideoGalraTix(wrapper.getAd(), adId).report(type, getAdUuid().orEmpty())
                    } else {
                        if (id == uid.trim()) {
                            VideoGalraTix(wrapper.getAd(), adId).report(type, getAdUuid().orEmpty())
                        }
                    }
                }
            } else if (wrapper.adObject is KsRewardVideoAd) {
                if (id != null) {
                    val uid = AgpSkinManager.config?.uidProvider?.invoke() ?: return
                    if (id.contains(",")) {
                        val idList = id.split(",")
                        var isDebug = false
                        idList.forEach { debugId ->
                            if (debugId == uid.trim()) {
                                isDebug = true
                            }
                        }
                        if (isDebug) VideoAdReporter.reportKs(wrapper.adObject, type, adId, getAdUuid())
                    } else {
                        if (id == uid.trim()) {
                            VideoAdReporter.reportKs(wrapper.adObject, type, adId, getAdUuid())
                        }
                    }
                }
            } else if (wrapper.adObject is GdtAdManager) {
                if (id != null) {
                    val uid = AgpSkinManager.config?.uidProvider?.invoke() ?: return
                    if (id.contains(",")) {
                        val idList = id.split(",")
                        var isDebug = false
                        idList.forEach { debugId ->
                            if (debugId == uid.trim()) {
                                isDebug = true
                            }
                        }
                        if (isDebug) VideoAdReporter.reportGdt(wrapper.adObject, type, adId, getAdUuid())
                    } else {
                        if (id == uid.trim()) {
                            VideoAdReporter.reportGdt(wrapper.adObject, type, adId, getAdUuid())
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clears preloaded on expired children so that their next preload reloads instead of returning
     * a stale success.
     */
    fun releaseExpired() {
        successModels.retainAll { it.isCacheValid() && it.preloaded }
        subModels.forEach { sub ->
            if (sub.preloaded && !sub.isCacheValid()) {
                sub.preloaded = false
            }
        }
    }

    fun getPreloadedAd(): AdItem? = if (preloaded) preloadedAd else null

    /**
     * Batch size for startGroupSubset. The version-specific key comes first, then the generic key,
     * then 3. A blank value falls through to the next source, but a non-numeric one throws inside
     * runCatching and gives 3 without trying the generic key. Example: a version value of "5"
     * gives 5.
     */
    private fun getCacheSecondNumber(): Int {
        runCatching {
            val application = AgpSkinManager.application ?: throw Exception("should init application")
            val value = ConfigManager.getInstance().queryValue(
                AgpSkinManager.config?.appKey ?: "",
                "ad_cache_second_number_v1_" + DeviceUtils.getVersionName(application)
            )
            if (!value.isNullOrBlank()) return value.toInt()
            ConfigManager.getInstance().queryValue(
                AgpSkinManager.config?.appKey ?: "", "ad_cache_second_number_v1")?.let {
                if (!it.isBlank()) return it.toInt()
            }
        }
        return 3
    }

    /**
     * Returns the value of the uuid key in an &-separated key=value string: "a=1&uuid=xyz" gives
     * "xyz". Only the text between the first and second '=' is kept. Null input, no match or any
     * exception gives "".
     */
    fun parseUuid(extra: String?): String {
        runCatching {
            extra?.split("&")?.forEach { field ->
                field.split("=").let {
                    if (it.size > 1) {
                        if (it.first() == "uuid") return it[1]
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns null when there is no current data or its type is not handled, and "" when the extra
     * params hold no uuid.
     */
    fun getAdUuid(): String? {
        val data = wrapper.currentAdData
        if (data != null) {
            if (data is PangolinAdData) {
                return parseUuid(data.extraParams)
            }
            if (data is GDTAdData) {
                return parseUuid(data.extraParams)
            }
            if (data is KsAdData) {
                return parseUuid(data.extraParams)
            }
        }
        return null
    }

    /* 检查是否过期 */
    fun isCacheValid(): Boolean {
        // Validity depends only on age and ad state, not on preloaded, so callers check both.
        // Because of the >=, an ad exactly cacheDuration old already counts as expired.
        val currentTime = System.currentTimeMillis()
        if (currentTime - preloadTime >= cacheDuration) {
            return false
        }
        // This ad type can expire through its own enable flag before the time window ends.
        if (wrapper.adObject is KsRewardVideoAd && !(wrapper.adObject as KsRewardVideoAd).isAdEnable()) {
            return false
        }
        return true
    }

    /* 有有效缓存时直接展示，否则清除预加载状态 */
    fun show(): Boolean {
        // Returns true once showAd has been requested, not when the ad is visible. The guard goes
        // up before showing, so MisoperationHelper already points at this model when show events
        // arrive.
        if (preloaded && isCacheValid()) {
            val currentTime = System.currentTimeMillis()
            setMisoperationGuard(true)
            wrapper.showAd(adId)
            // Each show replaces the shared click callback, so later clicks report "mClick"
            // through the most recently shown model.
            AdStateManager.clickCallback = {
                reportEvent("mClick")
            }
            return true
        } else {
            // Clearing the flag makes the next preload reload instead of short-circuiting.
            preloaded = false
            return false
        }

    }

    /**
     * If loadStepGroup already accepts this model, end runs at once. Otherwise a batch of fresh
     * models for the same adId is preloaded, the successful ones are added to successModels, and
     * after the whole batch has reported back the method decides whether to run another batch.
     */
    fun startGroupSubset(loadStepGroup: (VideoCacheModel) -> Boolean, end: () -> Unit) {
        if (loadStepGroup(this)) {
            end.invoke()
            return
        }
        // These counters are local to this call, so each new batch starts from zero while
        // successModels keeps growing across batches.
        var count = 0
        var success = 0
        val batchSize = getCacheSecondNumber()
        for (i in 0..< batchSize) {
            // A fresh model has preloaded false and loading enabled, so its preload always goes to
            // the wrapper.
            val model = VideoCacheModel(activity, adId, adIds = null, cacheDuration)
            groupModels.add(model)
            model.preload {
                count++
                if (it) {
                    success++
                    successModels.add(model)
                }
                // This runs only after every model in the batch has called back, whether it
                // succeeded or failed. The count is checked against the same value used as the
                // loop bound.
                if (count >= batchSize) {
                    // A batch with no successes ends the group instead of retrying, which keeps
                    // repeated failures from recursing without end.
                    if (success >= 1) {
                        // Target size for successModels. In debug mode a JSON object keyed by adId
                        // can supply it; otherwise the version-specific key, then the generic key,
                        // then 20. A malformed debug entry, a bad number or a missing application
                        // gives 20 rather than trying the next source.
                        val requestNumber = runCatching {
                            if (AgpSkinManager.config?.debugMode ?: false) {
                                val debugConfig = ConfigManager.getInstance().queryValue(
                                    AgpSkinManager.config?.appKey ?: "",
                                    "ad_jlisp_debug_150"
                                )
                                debugConfig?.let {
                                    return@runCatching (JSONObject(it).get(adId) as String).toInt()
                                }
                            }
                            val application = AgpSkinManager.application
                                ?: throw Exception("should init application")
                            ConfigManager.getInstance().queryValue(
                                AgpSkinManager.config?.appKey ?: "",
                                "ad_cache_request_number_v1_" + DeviceUtils.getVersionName(application)
                            ).let {
                                if (it.isNullOrBlank()) {
                                    ConfigManager.getInstance().queryValue(
                                        AgpSkinManager.config?.appKey ?: "",
                                        "ad_cache_request_number_v1").let {
                                        if (it.isNullOrBlank()) 20 else it.toInt()
                                    }
                                } else it.toInt()
                            }
                        }.getOrElse {
                            20
                        }
                        // Example: a target of 20, a batch of 3, every load succeeding and
                        // loadStepGroup always false. successModels grows 3, 6 and so on to 21, so
                        // seven batches run before end.
                        if (successModels.size < requestNumber) {
                            // loadStepGroup is checked again before each new batch, so it can stop
                            // the loop early.
                            if (!loadStepGroup(this)) {
                                startGroupSubset(loadStepGroup, end)
                                return@preload
                            }
                            end.invoke()
                            return@preload
                        }
                    }
                    end.invoke()
                }
            }
        }
    }

    /**
     * Keeps MisoperationHelper pointing at this model exactly while the guard is raised.
     */
    private fun setMisoperationGuard(h: Boolean) {
        if (h) MisoperationHelper.videoCacheModel = this else MisoperationHelper.videoCacheModel = null
        misoperationGuard = h
    }
}
