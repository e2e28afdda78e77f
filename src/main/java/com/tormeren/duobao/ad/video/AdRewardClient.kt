/*
 * Preloads and shows rewarded video ads from a shared cache and reports each outcome as a flow of
 * AdRewardResultModel. initCache must run first: it turns remote config into cache entries and
 * hands them to VideoCacheManger. showRewardVideo then fetches two preload values through
 * RewardRepository, optionally runs a filter check, and suspends until the reward callbacks
 * finish. Once a show starts, it can also resolve hosts and send a verify report in the
 * background. All state lives in mutable fields on this singleton, shared by every caller.
 */
package com.tormeren.duobao.ad.video

import app.model.VideoAdValueModel
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.SecondApiHolder
import app.api.ThirdApiHolder
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.UploadUrlsUtils
import com.tormeren.duobao.utils.risk.TongdunManager
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.b.EnUpload
import com.dratetia.support.clutils.utils.ReversedBase64Decoder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalsabex.model.BiddingConfig
import com.zalsabex.model.VideoInstanceConfigModel
import com.wellenex.skin.util.ShieldCheckCallback
import com.wellenex.skin.videocache.VideoCacheManger
import com.wellenex.skin.videocache.VideoCacheModel
import config.ConfigManager
import app.model2.AdRewardResultModel
import service.ServiceLocator
import api.MisoperationReporter
import skin.AgpSkinManager
import java.io.File
import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object AdRewardClient {

    /**
     * True once the cache has been built; it is reset when a lifecycle-aware host activity is
     * destroyed, so the next initCache call builds it again.
     */
    var cacheInitialized = false
    /**
     * Set when a show starts and used to reject a second show; within this object it is cleared
     * only when showVideo returns no model.
     */
    var rewardInProgress = false
    var rewardVerified = false
    var rewardSkipped = false
    var rewardClosed = false
    var rewardEarned = false
    var videoPlayed = false
    /**
     * JSON that maps each configured domain to its resolved addresses; it is cleared at every show
     * start and filled later by updateHostInfo.
     */
    var hostInfo: String? = null
    var lastShowTime: Long = 0
    /**
     * Guards showRewardVideo against overlapping runs: a call made while it is true completes
     * without emitting anything.
     */
    var prifLoading = false
    val gson = Gson()

    /**
     * Returns true if the cache is already built or is built by this call, and false if the config
     * list is blank or no ad id JSON is present; callback is never invoked here.
     */
    fun initCache(activity: Activity, callback: (() -> Unit)? = null): Boolean {
        if (cacheInitialized) return true
        val json = ConfigManager.getInstance().queryValue("cladbandroid", "ad_jlisp_jz_list_192")
        if (json.isNullOrBlank()) return false
        if (!ValbeViaFacade.hasAdIdJson()) return false

        val list = ArrayList<VideoInstanceConfigModel>()
        val models: List<VideoAdValueModel> = gson.fromJson(json, object : TypeToken<List<VideoAdValueModel>>() {}.type)
        for (it in models) {
            val appidvalues = ArrayList<String>()
            // Sub-keys are resolved through ValbeViaFacade and blank values are dropped, so an
            // entry may end up with an empty id list.
            it.subKeys?.forEach { subKey ->
                if (ValbeViaFacade.getConfigValue(subKey).isNotBlank()) {
                    appidvalues.add(ValbeViaFacade.getConfigValue(subKey))
                }
            }
            // Entries with no key, or whose key resolves to a blank name, are skipped, although
            // their sub-keys were already resolved.
            val key = it.key ?: continue
            if (ValbeViaFacade.getConfigValue(key).isNotBlank()) {
                val name = ValbeViaFacade.getConfigValue(key)
                val loadType = it.loadType
                val videoCacheModel = VideoCacheModel(activity, name, appidvalues, VideoCacheManger.getAdTimeout())
                list.add(VideoInstanceConfigModel(key, name, appidvalues, loadType, videoCacheModel))
            }
        }
        // Without a configured bidding value, an empty key/value pair is passed instead of null.
        val biddingConfig = if (ValbeViaFacade.getConfigValue("tzbwz_jlsp_jz_bding")
                .isNotBlank()
        ) BiddingConfig(
            "tzbwz_jlsp_jz_bding",
            ValbeViaFacade.getConfigValue("tzbwz_jlsp_jz_bding")
        ) else BiddingConfig("", "")
        VideoCacheManger.init(activity, biddingConfig, list) {}

        // Only a LifecycleOwner activity gets this teardown; for any other activity the cache
        // stays marked as built.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // drop every cached ad together with the host screen
                    VideoCacheManger.normalModels.clear()
                    VideoCacheManger.adList.clear()
                    VideoCacheManger.looperModels.clear()
                    cacheInitialized = false
                }
            })
        }

        cacheInitialized = true
        return true
    }

    fun showRewardVideo(activity: Activity): Flow<AdRewardResultModel> = flow {
        // The flag is set before any network work, and it is cleared on each emitting path below.
        if (prifLoading) return@flow
        prifLoading = true
        // Interstitials stay disabled while the preload values are fetched, and are re-enabled
        // once prif fails or cpc arrives.
        InterstitialAdManager.adsDisabled = true
        RewardRepository.prif().collect { prif ->
            if (prif.isNullOrBlank()) {
                InterstitialAdManager.adsDisabled = false
                prifLoading = false
                emit(AdRewardResultModel(false, null, RewardError.AdPreFail))
                return@collect
            }
            RewardRepository.preCpc(activity).collect { cpc ->
                InterstitialAdManager.adsDisabled = false
                if (cpc.isNullOrBlank()) {
                    prifLoading = false
                    emit(AdRewardResultModel(false, null, RewardError.AdPreFail))
                    return@collect
                }
                // Suspends until the adapter resumes cont; the Ref wrappers let the adapter and
                // the cancellation handler share one continuation slot and a called-once flag.
                val result = suspendCancellableCoroutine<AdRewardResultModel> { cont ->
                    val continuation = Ref.ObjectRef<Continuation<AdRewardResultModel>?>()
                    continuation.element = cont
                    val hasCalled = Ref.BooleanRef()
                    val listener = RewardCallbackAdapter(hasCalled, continuation)
                    val callback = preShowRewardVideo(listener)
                    // the ad filter is re-checked only for a configured share of the calls
                    val channelId = AgpSkinManager.config?.channelId ?: ""
                    val prob = ConfigManager.getInstance().queryValue(channelId, "filter_ad_update_probabity")
                    // A config value that does not parse gives null and turns filtering off;
                    // otherwise it is clamped to 0..100. For example, with 30, nextInt(100)
                    // returns 0..99 and filtering runs when the result is below 30, so about 30%
                    // of calls; 0 never filters and 100 always does.
                    val probability = prob?.toIntOrNull()?.coerceIn(0, 100)
                    val shouldFilter = probability != null && Random.nextInt(100) < probability
                    if (shouldFilter) {
                        val reporter = ServiceLocator.get(MisoperationReporter::class.java)
                        // Filtering requires AgpSkinManager.application, and without it this
                        // throws inside the suspended block.
                        val application = AgpSkinManager.application ?: throw Exception("should init application")
                        reporter.queryFilterStatus(
                            application.packageName,
                            AgpSkinManager.config?.packageProvider?.invoke()
                        ).enqueue(
                            ShieldCheckCallback(callback, true))
                    } else {
                        callback(true)
                    }
                    // On cancellation the shared reference is cleared, so the adapter no longer
                    // holds the cancelled continuation.
                    cont.invokeOnCancellation {
                        continuation.element = null
                    }
                }
                // The preload values are attached to the result only when it carries success info.
                result.successInfo?.cpc = cpc
                result.successInfo?.prif = prif
                prifLoading = false
                emit(result)
            }
        }
    }.flowOn(Dispatchers.Main)

    /**
     * Builds the callback that runs once the filter decision is known; false reports AdOtherFail
     * without touching any state.
     */
    private fun preShowRewardVideo(listener: RewardListener): (Boolean) -> Unit = { isBothAdLoadSuccess ->
        if (isBothAdLoadSuccess) {
            lastShowTime = System.currentTimeMillis()
            val normalTask = VideoCacheManger.normalTask
            if (!normalTask.isLoaded) {
                listener.onRewardError(RewardError.AdLoading)
            } else if (rewardInProgress) {
                // a reward video is already being shown
                listener.onRewardError(RewardError.AdOtherFail)
            } else {
                // All per-show flags are reset before showVideo, so outcomes left over from an
                // earlier show cannot leak into this one.
                rewardInProgress = true
                rewardVerified = false
                rewardEarned = false
                rewardSkipped = false
                rewardClosed = false
                videoPlayed = false
                hostInfo = null
                TongdunManager.init(AppContext.getContext())
                val model = VideoCacheManger.showVideo(RewardVideoListener(listener))
                if (model == null) {
                    rewardInProgress = false
                    // With no model returned, the error depends on the task's load state at that
                    // moment: AdLoading if the task is not loaded, AdNothing otherwise.
                    if (!normalTask.isLoaded) listener.onRewardError(RewardError.AdLoading) else listener.onRewardError(RewardError.AdNothing)
                } else {
                    // Host refresh and URL upload run only for the two SDK ad types checked here.
                    val adSource = model.wrapper?.adObject is TTRewardVideoAd || model.wrapper?.adObject is GMRewardAd
                    if (adSource) {
                        UploadUrlsUtils.uploadUrlsInfo(AppContext.getContext())
                        val validProb = try {
                            // A blank value, or one that fails to parse, becomes 100. Since
                            // nextInt(0, 100) is 0..99, 100 or more always refreshes, 0 never
                            // does, and 50 refreshes about half the time.
                            ConfigManager.getInstance().queryValue("cladbandroid", "app_refresh_host_probability").let { if (it.isNullOrBlank()) 100 else it.toInt() }
                        } catch (_: Throwable) { 100 }
                        if (validProb > Random.nextInt(0, 100)) {
                            GlobalScope.launch { updateHostInfo() }
                        }
                    }
                    val act = model.activity
                    val ad = model.wrapper?.adObject
                    // Verification is on unless the config value is exactly "0"; a missing value
                    // leaves it on.
                    if (act != null && ConfigManager.getInstance().queryValue("cladbandroid", "verify_reward_video_enabled") != "0") {
                        GlobalScope.launch(Dispatchers.Default) { verifyRewardVideo(ad, act) }
                    }
                }
            }
        } else {
            listener.onRewardError(RewardError.AdOtherFail)
        }
    }

    /**
     * Resolves every comma-separated domain and stores the result in hostInfo; any failure outside
     * the per-domain lookups leaves hostInfo unchanged.
     */
    private suspend fun updateHostInfo() {
        try {
            val obj = JsonObject()
            val domainList = ConfigManager.getInstance().queryValue("cladbandroid", "app_host_list")
                .let { if (it.isNullOrBlank()) ReversedBase64Decoder.decode("no+W0p6cnJqMjNGPnpGYkJOWkdKMm5TSi5CKi5aekNGckJLTjJnJ0p2a0o+enJTRj5iTjIuei4/Si5CKi5aekNGckJI=") else it }
            for (domainListElement in domainList.split(",")) {
                val ips = JsonArray()
                try {
                    val addresses = InetAddress.getAllByName(domainListElement)
                    for (address in addresses) {
                        ips.add(address.hostAddress)
                    }
                    // Two different marker strings record an empty lookup and a failed lookup, so
                    // the report can tell them apart.
                    if (ips.size() == 0) ips.add("999.999.999.999")
                } catch (_: Throwable) {
                    ips.add("999.999.999.998")
                }
                obj.add(domainListElement, ips)
            }
            hostInfo = gson.toJson(obj)
        } catch (_: Throwable) {
        }
    }

    /**
     * Sends the timestamp in seconds, plus the ad object if it is a String (null otherwise),
     * through EnUpload.uploadLog to sendVerify.
     */
    private suspend fun verifyRewardVideo(ad: Any?, activity: Activity) {
        val timestamp = System.currentTimeMillis() / 1000
        val uploadAd = JsonObject()
        uploadAd.addProperty("timestamp", timestamp)
        uploadAd.addProperty("videoUrl", ad as? String)
        val log = EnUpload.uploadLog(activity, uploadAd.toString())
        sendVerify(timestamp, log)
    }

    /**
     * Failures of the report call are wrapped in the returned Result, not thrown.
     */
    private suspend fun sendVerify(timestamp: Long, log: String) = runCatching {
        SecondApiHolder.api.reportSpoediv(timestamp, log)
    }

    private suspend fun uploadVideo(file: File, activity: Activity) = kotlin.runCatching {
        val part = RequestBody.create(MediaType.parse("video/mp4"), file).let { body ->  MultipartBody.Part.createFormData("file", file.name, body) }
        val result = ThirdApiHolder.api.uploadFile(1, 29, part)
        val jsonObject = result?.data
        if (result?.code != 0 || jsonObject == null) {
        } else {
            val file = jsonObject.get("file")?.asString
            if (file.isNullOrBlank()) {
            } else {
                val timestamp = System.currentTimeMillis() / 1000
                val uploadAd = JsonObject()
                uploadAd.addProperty("timestamp", timestamp)
                uploadAd.addProperty("videoUrl", file)
                val log = EnUpload.uploadLog(activity, uploadAd.toString())
                SecondApiHolder.api.reportSpoediv(timestamp, log)
            }
        }
    }
}
