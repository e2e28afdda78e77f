/*
 * Loads one rewarded or full-screen video ad for an Activity and then shows it, covering the
 * PangolinAdData, GDTAdData, KsAdData, MDAdData and CLAdData item types. An item arrives either
 * from a network fetch in loadVideoAd or from the caller in dispachAdData. checkAdVideo preloads
 * it per type, stores the ready SDK-side object in adObject and reports success through a
 * callback. A MixedAd bundle is walked by checkFSVideoOpt one item at a time until one loads.
 * showAd needs currentAdData and adObject to be set first, so it must follow a successful load; it
 * branches on the runtime type of adObject, updates AdStateManager and forwards SDK events to
 * listener.
 */
package com.dratetia.support.ad.business.wrapper

import ad.api.AdItem
import ad.api.MixedAd
import ad.callback.KsAdEventListener
import ad.callback.MapCallback
import ad.gdt.GdtLoadListener
import ad.gdt.GdtRewardListener
import ad.interaction.AdInteractionListener
import ad.kuaishou.KsAdManager
import ad.kuaishou.KsFullScreenLoadListener
import ad.kuaishou.KsRewardInteractionListener
import ad.mediation.MediationRewardListener
import ad.mediation.MediationVideoLoadListener
import galratix.RewardGalraTix
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import app.ad.callback.AdEventListener
import app.ad.callback.RewardVideoAdListener
import app.ad.util.reportAuction
import app.analytics.AnalyticsHelper
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.AdReflectUtils
import com.dratetia.support.ad.business.utils.AdStateManager
import com.dratetia.support.ad.business.utils.AdViewHelper
import com.dratetia.support.ad.business.utils.DeepLinkUtils
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtAdManager
import com.dratetia.support.ad.gdt.data.GdtVideoLoader
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDSDKFSVideoWrapper
import com.dratetia.support.ad.mediation.data.MDSDKVideoWrapper
import com.dratetia.support.ad.mediation.data.MediationRewardAdListener
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinDownloadListener
import com.dratetia.support.ad.pangolin.data.PangolinFullScreenVideoWrapper
import com.dratetia.support.ad.pangolin.data.PangolinRewardInteractionListener
import com.dratetia.support.ad.pangolin.data.PangolinSdkWrapper
import com.dratetia.support.ad.utils.AdReporter
import com.dratetia.support.ad.view.AdCallbackListener
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import ad.kuaishou.RewardVideoGalraTix
import org.json.JSONObject
import com.dratetia.support.clutils.utils.DeviceUtils

/**
 * 融合的广告
 */
class MixedVideoWrapper(val activity: Activity) {

    /**
     * Receives every load and show event. Each load call replaces it, so showAd reports to
     * whichever listener the most recent load passed in.
     */
    @JvmField
    var listener: AdInteractionListener? = null
    /**
     * The preloaded object for the item that succeeded: a TTRewardVideoAd, a GdtAdManager, a value
     * from the item map, an MDSDKVideoWrapper, or the CLAdData itself. Its runtime type picks the
     * branch in getAd and showAd. The load entry points reset it to null so a stale object from an
     * earlier load is not shown.
     */
    @JvmField
    var adObject: Any? = null
    /**
     * The item that loaded successfully. showAd plays only when its id equals the requested id.
     */
    var currentAdData: AdItem? = null

    /**
     * 主动拉取广告
     */
    fun loadVideoAd(adId: String, adListener: AdInteractionListener) {
        // Stored before the fetch starts so the MixedAd path, which reports through this field
        // rather than the parameter, reaches the same listener.
        listener = adListener
        if (!TextUtils.isEmpty(adId)) {
            // A comma-separated list becomes the array passed to the loader. For example, "a,b"
            // becomes ["a", "b"].
            val adIds = adId.split(",")
            if (adIds.isNotEmpty()) {
                CLAd.loadAds(adIds.toTypedArray(), object : AdLoadCallback {
                    override fun onLoadStart() {
                        AnalyticsHelper.trackEvent(
                            CLAd.config.application,
                            "",
                            ""
                        )

                        adListener.onError("基础请求为空")
                    }

                    // Only the first returned item is used. A MixedAd carries its own candidate
                    // list, and any other item is preloaded on its own.
                    override fun onLoadSuccess(ads: List<AdItem>) {

                        // If the Activity is gone, the result is dropped without calling the
                        // listener.
                        if (ActivityUtils.isDestroyed(activity)) {
                            return
                        }
                        // Cleared before the new preload so showAd cannot pick up an object from
                        // an earlier load while this one is pending.
                        adObject = null
                        // A MixedAd is handed to the waterfall starting at index 0 with bidding
                        // on. If its ads list is null, nothing is reported.
                        if (ads[0] is MixedAd) {
                            val adItem: MixedAd = ads[0] as MixedAd
                            adItem.ads?.let {
                                checkFSVideoOpt(it, 0, true)
                            }

                            return
                        }

                        // The single-item path. On success the item becomes currentAdData, so a
                        // later showAd with its id can play.
                        checkAdVideo(ads[0]) { adData, b ->
                            if (b) {
                                currentAdData = adData
                                adListener.onAdLoaded(adData)
                            } else {
                                adListener.onError("无有效广告！")
                            }
                        }
                    }

                    // The loader failed outright. The error goes to the listener with no retry.
                    override fun onLoadFailed(
                        failedIds: Array<out String>?,
                        errMsg: String?,
                        throwable: Throwable?
                    ) {
                        AnalyticsHelper.trackEvent(
                            CLAd.config.application,
                            "",
                            ""
                        )

                        adListener.onError("")
                    }

                }, LoadStrategy.NetworkStrategy, true)
            } else {
                Log.e("", "")
                adListener?.onError("")
            }

        } else {
            Log.e("", "")
            adListener?.onError("")
        }
    }

    /**
     * 通过本地已有数据加载广告
     */
    fun dispachAdData(adData: AdItem, adListener: AdInteractionListener, bidding: Boolean) {
        // The same flow as a successful network load, for an item the caller already holds. The
        // caller's bidding flag decides whether the first MixedAd winner is reported to the
        // auction.
        listener = adListener
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        // Reset here too, so a failed preload cannot leave the previous ad showable under a
        // matching id.
        adObject = null
        if (adData is MixedAd) {
            // bidding affects only the first candidate. Later candidates are always tried with
            // bidding true.
            adData.ads?.let { checkFSVideoOpt(it, 0, bidding) }

            return
        }


        checkAdVideo(adData) { ad, b ->
            if (b) {
                currentAdData = ad
                adListener.onAdLoaded(ad)
            } else {
                adListener.onError("无有效广告！")
            }
        }
    }

    /**
     * A sequential waterfall. Each candidate is preloaded, and the next one is tried only from
     * inside the previous one's failure callback, so at most one request is in flight. For
     * example, with [A, B, C], A fails, B loads, and B becomes currentAdData without C being
     * requested.
     */
    private fun checkFSVideoOpt(ads: List<AdItem>, index: Int, bidding: Boolean) {
        // The list is used up. This covers an empty list, and also the case where every candidate
        // failed, e.g. index 3 with three items.
        if (index >= ads.size) {

            // Last resort: if the first candidate has a non-blank videoUrl, that item itself
            // becomes both currentAdData and adObject and is reported as loaded. Otherwise the
            // listener gets an error.
            ads.firstOrNull()?.videoUrl?.let { url ->
                if (url.isNotBlank()) {
                    currentAdData = ads[0]
                    adObject = ads[0]
                    listener?.onAdLoaded(ads[0])

                    return
                }
            }

            listener?.onError("无有效广告！")

            return
        }

        checkAdVideo(ads[index]) { adData, b ->
            if (b) {
                if (bidding) {
                    // The winner is reported together with the full candidate list, but only when
                    // bidding is on.
                    reportAuction(adData, ads)
                }
                currentAdData = adData
                listener?.onAdLoaded(adData)
            } else {
                // On failure the method recurses with the next index. The recursion is driven by
                // asynchronous callbacks, so the stack does not grow across network waits.
                checkFSVideoOpt(ads, index + 1, true)
            }
        }
    }

    /**
     * 预加载广告视频，通过回调返回是否可以播放
     */
    private fun checkAdVideo(adItem: AdItem, callback: (AdItem, Boolean) -> Unit) {
        // adInfo has the form "<id>|<flag>". For PangolinAdData, KsAdData and MDAdData, flag "1"
        // picks the full-screen path, and adInfo is overwritten with the part before the bar. For
        // example, "12345|1" loads full-screen with adInfo "12345". Because of the overwrite,
        // checking the same item a second time finds no flag and takes the reward path.
        when (adItem) {
            is PangolinAdData -> {
                val info = adItem.adInfo.split("|")
                if (info.size > 1 && info[1] == "1") {
                    // Each full-screen branch sets videoType to 2, and the reward branches set it
                    // to 1 (the MDAdData reward branch leaves it unchanged). This is global state,
                    // so the most recent preload wins.
                    AdStateManager.videoType = 2

                    adItem.adInfo = info[0]
                    // The full-screen listener is given this wrapper and the item. The lambda
                    // turns its boolean result into the callback for this adItem.
                    PangolinFullScreenVideoWrapper.load(
                        activity,
                        adItem,
                        PangolinFullScreenVideoListener(
                            { callback.invoke(adItem, it) },
                            this@MixedVideoWrapper,
                            adItem
                        )
                    )
                } else {
                    AdStateManager.videoType = 1

                    // Loads a reward ad. The result map is keyed by item id.
                    PangolinSdkWrapper.loadAds(
                        activity,
                        arrayListOf(adItem),
                        object : RewardVideoAdListener {
                            override fun onAdsLoaded(ads: Map<String, TTRewardVideoAd>) {
                                if (ActivityUtils.isDestroyed(activity)) {
                                    return
                                }
                                // Success requires an entry under this item's own id. That
                                // TTRewardVideoAd becomes adObject, and showAd later matches it by
                                // that type.
                                if (ads.isNotEmpty() && ads.containsKey(adItem.id)) {
                                    adObject = ads[adItem.id]
                                    callback.invoke(adItem, true)
                                    return
                                }

                                callback.invoke(adItem, false)

                            }
                        })
                }
            }
            is GDTAdData -> {
                // GDTAdData uses the same format, with one difference: only flag "1" strips
                // adInfo. Flag "2" and any other value keep the full string and run the same
                // GdtAdManager load.
                val info = adItem.adInfo.split("|")
                if (info.size > 1 && info[1] == "1") {
                    AdStateManager.videoType = 2
                    adItem.adInfo = info[0]
                    // The full-screen path. GdtVideoListener receives this wrapper and the item,
                    // and the lambda reports its result for adItem.
                    GdtVideoLoader.load(
                        activity,
                        adItem,
                        GdtVideoListener(this@MixedVideoWrapper, adItem) { callback.invoke(adItem, it) }
                    )
                } else if (info.size > 1 && info[1] == "2") {
                    AdStateManager.videoType = 1
                    val gdt = GdtAdManager()
                    gdt.load(activity, arrayListOf(adItem), object : GdtLoadListener {
                        override fun onLoaded(ads: List<GDTAdData>) {
                            if (ActivityUtils.isDestroyed(activity)) {
                                return
                            }
                            if (ads.isNotEmpty()) {
                                // The manager is stored, not the loaded ad. getAd unwraps it
                                // through .ad, and showAd plays through showVideo with
                                // currentAdData.
                                adObject = gdt
                                callback.invoke(adItem, true)
                                return
                            }
                            // An empty result list counts as a failed preload, so the waterfall
                            // moves on.
                            callback.invoke(adItem, false)
                        }
                    })
                } else {
                    AdStateManager.videoType = 1
                    val gdt = GdtAdManager()
                    gdt.load(activity, arrayListOf(adItem), object : GdtLoadListener {
                        override fun onLoaded(ads: List<GDTAdData>) {
                            if (ActivityUtils.isDestroyed(activity)) {
                                return
                            }
                            if (ads.isNotEmpty()) {
                                adObject = gdt
                                callback.invoke(adItem, true)
                                return
                            }
                            callback.invoke(adItem, false)
                        }
                    })
                }
            }
            is KsAdData -> {
                val info = adItem.adInfo.split("|")
                if (info.size > 1 && info[1] == "1") {
                    AdStateManager.videoType = 2
                    adItem.adInfo = info[0]

                    // Adapts the full-screen outcome to the boolean callback for this item.
                    val ks = KsVideoListener(this@MixedVideoWrapper, adItem) { callback.invoke(adItem, it) }

                    // The request is reported and tracked before the load starts, so it is counted
                    // even if the load never calls back.
                    AdReporter.reportRequest(adItem)
                    AnalyticsHelper.trackEvent(
                        CLAd.config.application,
                        "",
                        "开始快手全屏_" + adItem.adId
                    )

                    // After stripping, adInfo must be decimal digits. toLong throws
                    // NumberFormatException otherwise. For example, "12345" becomes 12345L.
                    val scene = KsScene.Builder(adItem.adInfo.toLong()).build()
                    // If getLoadManager returns null, no request is made and this item's callback
                    // is never invoked.
                    KsAdSDK.getLoadManager()?.loadFullScreenVideoAd(
                        scene,
                        KsFullScreenLoadListener(
                            ks,
                            adItem, activity
                        )
                    )
                } else {
                    AdStateManager.videoType = 1
                    // Loads a reward ad. The result map is keyed by item id, as in the
                    // PangolinAdData branch.
                    KsAdManager.loadRewardAds(activity, arrayListOf(adItem), object : MapCallback {
                        override fun onResult(adId: Map<Any?, Any?>) {
                            if (ActivityUtils.isDestroyed(activity)) {
                                return
                            }
                            if (adId.isNotEmpty() && adId.containsKey(adItem.id)) {
                                // Whatever value the map holds for this id becomes adObject.
                                // showAd recognises it when it is a KsRewardVideoAd.
                                adObject = adId[adItem.id]
                                callback.invoke(adItem, true)
                                return
                            }

                            callback.invoke(adItem, false)
                        }
                    })
                }
            }
            is MDAdData -> {
                val info = adItem.adInfo.split("|")
                if (info.size > 1 && info[1] == "1") {
                    AdStateManager.videoType = 2
                    adItem.adInfo = info[0]
                    // The wrapper is passed into its own listener, which receives this
                    // MixedVideoWrapper as well.
                    val mdSDKFSVideoWrapper = MDSDKFSVideoWrapper(activity)
                    mdSDKFSVideoWrapper.load(
                        adItem,
                        MediationVideoListener(
                            { callback.invoke(adItem, it) },
                            this@MixedVideoWrapper,
                            mdSDKFSVideoWrapper,
                            adItem
                        )
                    )
                } else {
                    // The reward path. Success means onLoaded received non-null data, and the
                    // wrapper, not the data, becomes adObject.
                    val wrapper = MDSDKVideoWrapper(activity)
                    wrapper.load(adItem, object : MediationVideoLoadListener {
                        override fun onLoaded(data: MDAdData?) {
                            if (ActivityUtils.isDestroyed(activity)) {
                                return
                            }
                            // The return inside let leaves onLoaded, so the false callback runs
                            // only when data is null.
                            data?.let {
                                adObject = wrapper
                                callback.invoke(adItem, true)
                                return
                            }

                            callback.invoke(adItem, false)
                        }
                    })
                }
            }
            is CLAdData -> {
                // No network call is needed. The item counts as playable when videoUrl is non-null
                // and not blank, but adObject is set either way.
                adObject = adItem

                val url = adItem.videoUrl
                callback.invoke(adItem, url != null && !url.isBlank())
            }
        }
    }

    /**
     * Returns the raw SDK ad. GdtAdManager and MDSDKVideoWrapper are unwrapped to their ad and
     * rewardAd; every other object, including null before any load, is returned unchanged.
     */
    fun getAd(): Any? {
        return when (adObject) {
            is TTRewardVideoAd -> {
                adObject as TTRewardVideoAd
            }
            is GdtAdManager -> {
                (adObject as GdtAdManager).ad
            }
            is KsRewardVideoAd -> {
                adObject as KsRewardVideoAd
            }
            is MDSDKVideoWrapper -> {
                (adObject as MDSDKVideoWrapper).rewardAd
            }
            else -> {
                adObject
            }
        }
    }

    /**
     * 播放视频
     * @return 返回true则播放
     */
    fun showAd(adId: String): Boolean {

        // An id that does not match the loaded item, or no preloaded object, returns false with no
        // state change.
        if (currentAdData?.id != adId) {
            return false
        }

        if (adObject == null) {
            return false
        }
        // Show state is reset and marked before the branch runs. interactionType starts at -1, and
        // some branches overwrite it below.
        AdStateManager.interactionType = -1
        AdStateManager.isShowing = true
        AdStateManager.showingAdId = adId
        AnalyticsHelper.trackEvent(
            CLAd.config.application,
            "",
            "" + adId
        )

        // The branch is chosen by the runtime type of adObject. The first four branches only call
        // the SDK's show method; event forwarding for those types is set up by their load
        // listeners.
        when (adObject) {
            is TTFullScreenVideoAd -> {
                // If the Activity is destroyed, nothing is shown, but showAd still returns true.
                if (!ActivityUtils.isDestroyed(activity)) {
                    (adObject as TTFullScreenVideoAd).showFullScreenVideoAd(activity)
                }
            }
            is UnifiedInterstitialAD -> {
                if (!ActivityUtils.isDestroyed(activity)) {
                    (adObject as UnifiedInterstitialAD).showFullScreenAD(activity)
                }
            }
            is KsFullScreenVideoAd -> {
                val ksFullScreenVideoAd = adObject as KsFullScreenVideoAd?
                val placementId = AdReflectUtils.getAdPlacementId(ksFullScreenVideoAd)
                // interactionType becomes 3 when the reflected value is null or blank, or names an
                // installed package, and 4 otherwise. For example, a non-blank value that is not
                // installed gives 4.
                AdStateManager.interactionType =
                    if (placementId.isNullOrBlank()
                        || DeviceUtils.isPackageInstalled(CLAd.config.application, placementId)
                    )
                        3
                    else 4

                // The label is "<interactionType>_<adId>", for example "4_" followed by the ad id.
                AnalyticsHelper.trackEvent(
                    CLAd.config.application,
                    "",
                    "${AdStateManager.interactionType}_${adId}"
                )

                if (!ActivityUtils.isDestroyed(activity)) {
                    (adObject as KsFullScreenVideoAd).showFullScreenVideoAd(activity, null)
                }
            }
            is MDSDKFSVideoWrapper -> {
                (adObject as MDSDKFSVideoWrapper).show(null)
            }
            is GdtAdManager -> {
                // Only a GDTAdData can be shown this way. Any other current item returns false
                // without showing.
                val data = currentAdData as? GDTAdData ?: return false

                (adObject as GdtAdManager).showVideo(data, activity, object : GdtRewardListener {
                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                        AdStateManager.onVideoFinish()
                    }

                    override fun onAdClick() {
                        listener?.onAdClicked()
                        AdStateManager.onAdClicked()
                    }

                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onError(msg: String?) {
                        listener?.onError(msg)
                    }

                    override fun onSuccess() {

                        AnalyticsHelper.trackEvent(
                            CLAd.config.application,
                            "",
                            "" + adId
                        )

                        listener?.onSuccess()
                    }

                    override fun onAdClose() {
                        AdStateManager.isShowing = false
                        listener?.onAdClosed(data)
                    }


                })
            }
            is TTRewardVideoAd -> {
                // Requires the current item to be a PangolinAdData. Otherwise nothing is shown and
                // false is returned.
                val data = currentAdData as? PangolinAdData ?: return false

                // When deep-link control is on, the code tries to learn which app the ad would
                // open before deciding interactionType.
                if (DeepLinkUtils.deepLinkConfig?.deepLinkControl == "1") {

                    // 通过反射读取广告要拉起的应用包名
                    var pkgName: String? = null
                    val rewardAd = adObject
                    if (rewardAd != null) {
                        try {
                            var firstExpansion: Any? = null
                            try {
                                // Reads one declared field of the ad by its fixed name, bypassing
                                // access checks. The loop stops at the first match.
                                val fields = rewardAd.javaClass.declaredFields
                                for (field in fields) {
                                    if (field.name == "") {
                                        field.isAccessible = true
                                        firstExpansion = field.get(rewardAd)
                                        break
                                    }
                                }
                            } catch (e: IllegalAccessException) {
                                e.printStackTrace()
                            }
                            // The second level: the same fixed-name field is read from the first
                            // value, and that value's string form is parsed as JSON.
                            if (firstExpansion != null) {
                                var secondExpansion: Any? = null
                                try {
                                    val fields = firstExpansion.javaClass.declaredFields
                                    for (field in fields) {
                                        if (field.name == "") {
                                            field.isAccessible = true
                                            secondExpansion = field.get(firstExpansion)
                                            break
                                        }
                                    }
                                } catch (e: IllegalAccessException) {
                                    e.printStackTrace()
                                }
                                if (secondExpansion != null) {
                                    // optString returns an empty string when package_name is
                                    // absent, which the blank check below then rejects.
                                    pkgName = JSONObject(secondExpansion.toString()).optString("package_name")
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Three nested field reads through AdReflectUtils. A null at any step gives an
                    // empty string.
                    val mediationRitID: String = adObject
                        ?.let { AdReflectUtils.getFieldValue("", it) }
                        ?.let { AdReflectUtils.getFieldValue("", it) }
                        ?.let { AdReflectUtils.getFieldValue("", it).toString() }
                        ?: ""

                    // A package name and a non-blank id are both needed. Otherwise the SDK's
                    // interactionType is used as-is.
                    if (pkgName != null && !pkgName.isBlank() && !mediationRitID.isBlank()) {

                        val installed =
                            activity.packageManager.getInstalledPackages(0)?.map { it.packageName }.orEmpty()
                        // If the target app is installed, AdStateManager records the deep-link
                        // package and interactionType stays at -1. If not, the SDK's
                        // interactionType is used.
                        if (installed.contains(pkgName)) {

                            AdStateManager.isDeepLinkAppInstalled = true

                            AdStateManager.deepLinkPackageName = pkgName
                        } else {
                            AdStateManager.interactionType = (adObject as TTRewardVideoAd).interactionType
                        }
                    } else {
                        AdStateManager.interactionType = (adObject as TTRewardVideoAd).interactionType
                    }
                } else {
                    AdStateManager.interactionType = (adObject as TTRewardVideoAd).interactionType
                }

                // Maps the reward callbacks onto listener. onAdPrepared is forwarded as video
                // completion, and skip also counts as a finished video in AdStateManager.
                val event = object : AdEventListener {
                    override fun onAdPrepared() {
                        listener?.onVideoComplete()
                        AdStateManager.onVideoFinish()
                    }

                    override fun onAdClick() {
                        listener?.onAdClicked()
                        AdStateManager.onAdClicked()
                    }

                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onAdSkip() {
                        listener?.onSkippedVideo()
                        AdStateManager.onVideoFinish()
                    }

                    override fun onError() {
                        listener?.onError()
                    }

                    override fun onSuccess() {

                        AnalyticsHelper.trackEvent(
                            CLAd.config.application,
                            "",
                            "" + adId
                        )

                        listener?.onSuccess()
                    }

                    override fun onAdClose() {
                        AdStateManager.isShowing = false
                        listener?.onAdClosed(data)
                    }
                }

                // Built once and shared by the interaction and download listeners for this show.
                val galraTixInfo = RewardGalraTix(
                    adObject as TTRewardVideoAd,
                    data.adId
                )

                (adObject as TTRewardVideoAd).setRewardAdInteractionListener(
                    PangolinRewardInteractionListener(
                        event,
                        data,
                        activity,
                        galraTixInfo
                    )
                )
                (adObject as TTRewardVideoAd).setDownloadListener(PangolinDownloadListener(galraTixInfo))
                (adObject as TTRewardVideoAd).showRewardVideoAd(activity)
            }
            is KsRewardVideoAd -> {
                // Requires a KsAdData. This branch uses the same 3 or 4 interactionType rule as
                // the full-screen branch above.
                val data = currentAdData as? KsAdData ?: return false

                val adPlacementId = AdReflectUtils.getAdPlacementId(adObject as KsRewardVideoAd?)

                AdStateManager.interactionType =
                    if (adPlacementId.isNullOrBlank()
                        || DeviceUtils.isPackageInstalled(CLAd.config.application, adPlacementId)
                    ) 3 else 4

                AnalyticsHelper.trackEvent(
                    CLAd.config.application,
                    "",
                    "${AdStateManager.interactionType}_${adId}"
                )

                // onAdLoad is forwarded as video completion and onAdDestroy as a skip. Unlike the
                // other branches, onSuccess notifies the listener before tracking.
                val event = object : KsAdEventListener {
                    override fun onAdLoad() {
                        listener?.onVideoComplete()
                        AdStateManager.onVideoFinish()
                    }

                    override fun onAdDestroy() {
                        listener?.onSkippedVideo()
                    }

                    override fun onAdClick() {
                        listener?.onAdClicked()
                        AdStateManager.onAdClicked()
                    }

                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onError() {
                        listener?.onError()
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()

                        AnalyticsHelper.trackEvent(
                            CLAd.config.application,
                            "",
                            "" + adId
                        )
                    }

                    override fun onAdClose() {
                        AdStateManager.isShowing = false
                        listener?.onAdClosed(data)
                    }

                }

                // Shared state handed to the interaction listener together with the mapped events.
                val galraTixInfo = RewardVideoGalraTix(
                    adObject as KsRewardVideoAd,
                    data.adId
                )

                (adObject as KsRewardVideoAd).setRewardAdInteractionListener(
                    KsRewardInteractionListener(
                        data,
                        activity,
                        event,
                        galraTixInfo
                    )
                )
                (adObject as KsRewardVideoAd).showRewardVideoAd(activity, null)
            }
            is MDSDKVideoWrapper ->{
                // Requires an MDAdData. The reward ad comes from the wrapper stored at load time.
                val data = currentAdData as? MDAdData ?: return false

                val mdVideo = adObject as MDSDKVideoWrapper
                // onError forwards null in place of the SDK's message. Completion and skip do not
                // update AdStateManager here.
                val rewardListener = object : MediationRewardListener {
                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onAdClick() {
                        listener?.onAdClicked()
                        AdStateManager.onAdClicked()
                    }

                    override fun onAdClose() {
                        AdStateManager.isShowing = false
                        listener?.onAdClosed(data)
                    }

                    override fun onAdShow() {
                        listener?.onShow()
                    }

                    override fun onAdSkip() {
                        listener?.onSkippedVideo()
                    }

                    override fun onError(msg: String?) {
                        listener?.onError(null)
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()
                    }

                }
                val videoItem: GMRewardAd? = mdVideo.rewardAd

                // A missing or not-ready reward ad, or a destroyed wrapper Activity, is reported
                // as an error, yet showAd still returns true.
                if (videoItem != null) {
                    // Readiness is checked against the wrapper's own Activity, and the ad is shown
                    // on that Activity rather than this class's activity.
                    if (videoItem.isReady && ActivityUtils.isDestroyed(mdVideo.activity).not()) {

                        videoItem.setRewardAdListener(
                            MediationRewardAdListener(
                                mdVideo,
                                videoItem,
                                rewardListener
                            )
                        )

                        videoItem.showRewardAd(mdVideo.activity)
                    } else {
                        rewardListener.onError("video is not ready!")
                    }
                } else {
                    rewardListener.onError("video is not ready!")
                }

            }
            else -> {
                // Any other preloaded object is shown only when the current item is a CLAdData. It
                // is rendered by AdViewHelper, whose callbacks are forwarded one-to-one.
                val data = currentAdData as? CLAdData ?: return false

                AdViewHelper.showCLAd(activity, data, object : AdCallbackListener {
                    override fun onVideoComplete() {
                        listener?.onVideoComplete()
                    }

                    override fun onAdClosed(ad: AdItem) {
                        AdStateManager.isShowing = false
                        listener?.onAdClosed(ad)
                    }

                    override fun onSkip() {
                        listener?.onSkippedVideo()
                    }

                    override fun onError() {
                        listener?.onError()
                    }

                    override fun onClick() {
                        listener?.onAdClicked()
                        AdStateManager.onAdClicked()
                    }

                    override fun onShow() {
                        listener?.onShow()
                    }

                    override fun onSuccess() {
                        listener?.onSuccess()
                    }

                })
            }
        }

        // true means a show was dispatched. It does not confirm that the ad appeared, since
        // destroyed-Activity and not-ready cases also end here.
        return true
    }
}
