package com.tormeren.duobao.extra.ad

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.model.jsbridge.BlessModel
import com.tormeren.duobao.model.jsbridge.NormalRewardModel
import com.tormeren.duobao.model.jsbridge.PokerRotateModel
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.EventLogger
import com.tormeren.duobao.widget.CountDownView
import com.tormeren.duobao.widget.servicedialog.AdCententTurntableDialog
import com.tormeren.duobao.widget.servicedialog.BaseBoxAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseInfoAdDialog
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.tormeren.duobao.widget.servicedialog.BlessingDialog
import com.tormeren.duobao.widget.servicedialog.BoxRewardTipDialog
import com.tormeren.duobao.widget.servicedialog.NewGetReseltDialog
import com.tormeren.duobao.widget.servicedialog.NewNormalRewardTipDialog
import com.tormeren.duobao.widget.servicedialog.PokerRotateDialog
import com.tormeren.duobao.ui.ClickRouter
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.ad.business.cacheutils.AdViewCacheHelper
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.ui.activity.DownloadRewardActivity
import com.dratetia.support.ad.view.AdStateListener as AdViewListener
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.clwebview.CLWebView
import com.google.gson.Gson
import ad.api.AdItem
import adview.AdViewCallback
import adview.AdViewLoadListener
import cn.branonex.valbevia.feature.ValbeViaFacade
import app.jsbridge.JsResult
import reward.RewardCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/*
通用H5广告桥接
 */
class CommonBrowserAdHelper(
    private val rootWebView: FrameLayout,
    val webView: CLWebView,
    val fragment: Fragment,

                            ) {
    var adViewListener: AdViewListener? = null
    /** The banner ad a web page put on screen (CLWebViewClient bannerAd/show), replaced by the next one. */
    var bannerView: com.dratetia.support.ad.view.BannerAdView? = null
    var playCallback: JsResult? = null
    var downloadCallback: JsResult? = null
    /**
     * Holds the ads kept by the last check that ended with no ids left to retry. Download requests
     * can only launch ads found here.
     */
    val adMap: HashMap<String, Any> = hashMapOf()
    /**
     * First use calls requireActivity, which throws IllegalStateException if the fragment is not
     * attached at that moment.
     */
    private val _adViewCacheHelper by lazy(LazyThreadSafetyMode.NONE) { AdViewCacheHelper(fragment.requireActivity()) }
    /**
     * Bound to the main looper, so results posted from other threads reach the WebView on its own
     * thread.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    private val otherRequestCode = 52313
    /**
     * Request code passed to startActivityForResult when the download reward screen is opened.
     */
    private val downloadRequestCode = 55312

    // 最多重试 3 轮，每轮只重新加载上一轮被筛掉的广告
    fun loadAdsByIds(ids: String, map: MutableMap<String, AdItem>, callback: JsResult, depth: Int) {
        // Once three rounds are used, the page gets an empty id list, even if earlier rounds
        // already put ads into map.
        if (depth >= 3) {
            callback.data["ids"] = ""
            postCallback(callback)
            return
        }
        CLAd.loadAds(ids.split(",").toTypedArray(), object : AdLoadCallback {
            override fun onLoadStart() {
                callback.data["ids"] = ""
                postCallback(callback)
            }

            override fun onLoadSuccess(list: List<AdItem>) {
                // Qualifying ads go into map, which is shared by every round. The ids of the rest
                // are collected for the next round. For "a,b,c" where only a qualifies, map gets a
                // and round depth+1 reloads just "b,c".
                val notApkIds = list.mapNotNull { ad ->
                    val isApk = (ad as? CLAdData)?.let {
                        if (it.openType == OpenType.GDTApk || it.openType == OpenType.Download) {
                            // With a deep link, the ad qualifies only when no installed activity
                            // can handle that link.
                            if (!it.deepLink.isNullOrBlank()) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.deepLink))
                                intent.resolveActivity(fragment.requireContext().packageManager) == null
                            } else if (!it.packageName.isNullOrBlank()) {
                                // Likewise with a package name: only when it is not installed.
                                try {
                                    it.packageName?.let { name ->
                                        fragment.requireContext().packageManager.getPackageInfo(name, 0)
                                    }
                                    false
                                } catch (e: Exception) {
                                    true
                                }
                            } else false
                        } else false
                    } ?: false
                    if (isApk) {
                        map[ad.getId()] = ad
                        null
                    } else {
                        ad.getId()
                    }
                }
                // adMap is replaced, not merged, so only ads from this check stay downloadable.
                if (notApkIds.isEmpty()) {
                    adMap.clear()
                    adMap.putAll(map)
                    callback.data["ids"] = adMap.keys.joinToString(",")
                    postCallback(callback)
                } else {
                    loadAdsByIds(notApkIds.joinToString(","), map, callback, depth + 1)
                }
            }

            override fun onLoadFailed(list: Array<out String>?, error: String?, e: Throwable?) {
                callback.data["ids"] = ""
                postCallback(callback)
            }
        }, LoadStrategy.NetworkStrategy, true)
    }

    fun handleBrowserUri(uri: Uri): Boolean {
        // Returns true when the uri was handled. An unknown host or path, or a uri with no path
        // segment, returns false.
        val host = uri.host ?: return false
        when (host) {
            "rewardDownload" -> {
                val path = uri.lastPathSegment ?: return false
                val param = uri.fragment
                when (path) {
                    "download" -> {
                        // The uri fragment names an acknowledgement callback, posted before any
                        // work is done.
                        postCallback(JsResult.create(param))
                        val callid = uri.getQueryParameter("downloadCallback")
                        val adId = uri.getQueryParameter("id")
                        val rewardContent = uri.getQueryParameter("rewardContent")
                        val stepContent = uri.getQueryParameter("stepContent")
                        val buttonContent = uri.getQueryParameter("buttonContent")
                        downloadCallback = JsResult.create(callid)
                        // Nothing is opened unless the id is in adMap, the ad has a download url,
                        // and its open type is Download or GDTApk.
                        fun startDownloadRewardActivity(id: String?) {
                            id?.let { aid ->
                                val ad = adMap[aid]
                                if (ad is CLAdData && !ad.downloadUrl.isNullOrBlank() && (ad.openType == OpenType.Download || ad.openType == OpenType.GDTApk)) {
                                    val intent = Intent(fragment.context, DownloadRewardActivity::class.java).apply {
                                        putExtra("ad", ad)
                                        putExtra("rewardContent", rewardContent)
                                        putExtra("stepContent", stepContent)
                                        putExtra("buttonContent", buttonContent)
                                    }
                                    fragment.startActivityForResult(intent, downloadRequestCode)
                                }
                            }
                        }
                        startDownloadRewardActivity(adId)
                    }

                    "check" -> {
                        postCallback(JsResult.create(param))
                        val callid = uri.getQueryParameter("checkIdsCallback")
                        // This local holds the comma-separated ids and shadows the property of the
                        // same name, which is not changed here. Without ids no check runs, and the
                        // check callback is never posted.
                        val downloadCallback = uri.getQueryParameter("ids")
                        val checkIdsCallback = JsResult.create(callid)
                        downloadCallback?.let {
                            loadAdsByIds(it, mutableMapOf(), checkIdsCallback, 0)
                        }
                    }

                    else -> return false
                }
            }

            "alert" -> {
                val path = uri.lastPathSegment ?: return false
                val param = uri.fragment
                when (path) {
                    "common" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            param?.let {
                                // Malformed JSON makes Gson throw, and the exception leaves
                                // handleBrowserUri.
                                val model = Gson().fromJson(param, NormalRewardModel::class.java)
                                // A non-blank more picks the tip dialog, and modelType "new" picks
                                // the result dialog; anything else gets the plain info dialog. In
                                // review mode both of the first two become BaseInfoAdDialog.
                                val dialog: BaseRewardDialog =
                                    if (!model.more.isNullOrBlank()) {
                                        (if (FeatureFlags.isReviewEnabled(AppContext.getContext())) BaseInfoAdDialog() else NewNormalRewardTipDialog()).apply {
                                            arguments = bundleOf("key_model" to model)
                                        }
                                    } else {
                                        when (model.modelType) {
                                            "new" -> {
                                                (if (FeatureFlags.isReviewEnabled(AppContext.getContext())) BaseInfoAdDialog() else NewGetReseltDialog()).apply {
                                                    arguments = bundleOf("key_model" to model)
                                                }
                                            }
                                            else -> BaseInfoAdDialog().apply {
                                                arguments = bundleOf("key_model" to model)
                                            }
                                        }
                                    }
                                dialog.setClick { click?.let { postCallback(it) } }
                                // The close callback is posted only when the page named one.
                                dialog.setClose {
                                    close?.let {
                                        EventLogger.log("", "")
                                        postCallback(it)
                                    }
                                }
                                // show goes out before the destroyed check, so the page can hear
                                // show for a dialog that never appears.
                                postCallback(show)
                                if (!ActivityUtils.isDestroyed(fragment)) dialog.showDialog(fragment.childFragmentManager)
                            }
                        }
                        showDialog(`param`)
                    }
                    "special" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            param?.let {
                                val model = Gson().fromJson(param, NormalRewardModel::class.java)
                                val dialog =
                                    BaseInfoAdDialog().apply {
                                        arguments = bundleOf("key_model" to model)
                                    }
                                dialog.setClick { click?.let { postCallback(it) } }
                                dialog.setClose {
                                    close?.let {
                                        EventLogger.log("", "")
                                        postCallback(it)
                                    }
                                }
                                postCallback(show)
                                if (!ActivityUtils.isDestroyed(fragment)) dialog.showDialog(fragment.childFragmentManager)
                            }
                        }
                        showDialog(`param`)
                    }

                    "poker" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            param?.let {
                                val model = Gson().fromJson(param, PokerRotateModel::class.java)
                                // 审核模式下带视频的扑克不展示，直接回调关闭
                                if (FeatureFlags.isReviewEnabled(fragment.requireActivity()) && model.video == "1") {
                                    // No show callback is posted in this case; close arrives
                                    // alone.
                                    postCallback(close)
                                } else {
                                    val dialog = PokerRotateDialog().apply {
                                        arguments = bundleOf("key_model" to model)
                                    }
                                    dialog.close = { close?.let { postCallback(it) } }
                                    dialog.click = { click?.let { postCallback(it) } }
                                    postCallback(show)
                                    if (!ActivityUtils.isDestroyed(fragment)) {
                                        val transaction = fragment.childFragmentManager.beginTransaction()
                                        // Any earlier poker dialog under the same tag is removed
                                        // in the same transaction, so at most one stays attached.
                                        val fragmentByTag = fragment.childFragmentManager.findFragmentByTag(PokerRotateDialog::class.java.canonicalName)
                                        if (fragmentByTag != null) {
                                            transaction.remove(fragmentByTag)
                                        }
                                        if (dialog.isAdded) {
                                            transaction.show(dialog)
                                        } else {
                                            transaction.add(dialog, PokerRotateDialog::class.java.canonicalName)
                                        }
                                        // Allowing state loss keeps the commit from throwing when
                                        // it runs after the host's state has been saved.
                                        transaction.commitAllowingStateLoss()
                                    }
                                }
                            }
                        }
                        showDialog(`param`)
                    }

                    "box" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            if (param == null) return
                            val model = Gson().fromJson(param, NormalRewardModel::class.java)
                            val dialog: BaseRewardDialog = if (!model.more.isNullOrBlank()) {
                                (if (FeatureFlags.isReviewEnabled(AppContext.getContext())) BaseBoxAdDialog() else BoxRewardTipDialog()).apply {
                                    // The box dialogs also receive the model's showType and
                                    // openType as separate arguments.
                                    arguments = bundleOf("key_type_start" to model.showType, "key_type_end" to model.openType, "key_model" to model)
                                }
                            } else {
                                BaseInfoAdDialog().apply {
                                    arguments = bundleOf("key_model" to model)
                                }
                            }
                            dialog.setClick { click?.let { postCallback(it) } }
                            dialog.setClose { close?.let { postCallback(it) } }
                            postCallback(show)
                            if (!ActivityUtils.isDestroyed(fragment)) dialog.showDialog(fragment.childFragmentManager)
                        }
                        showDialog(`param`)
                    }

                    "blessing" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            // A blank param shows nothing and posts neither show nor close.
                            if (!param.isNullOrBlank()) {
                                // Parsed with the app-wide Gson instance, unlike the common,
                                // special, poker and box paths.
                                val model = AppContext.gson().fromJson(param, BlessModel::class.java)
                                val dialog = BlessingDialog().apply {
                                    arguments = bundleOf("key_model" to model)
                                }
                                dialog.setClick { click?.let { postCallback(it) } }
                                dialog.setClose { close?.let { postCallback(it) } }
                                postCallback(show)
                                if (!ActivityUtils.isDestroyed(fragment)) dialog.showDialog(fragment.childFragmentManager)
                            }
                        }
                        showDialog(`param`)
                    }

                    "turntabl" -> {
                        postCallback(JsResult.create(param))
                        val showCallBackName = uri.getQueryParameter("showCallBackName")
                        val closeCallBackName = uri.getQueryParameter("closeCallBackName")
                        val clickCallBackName = uri.getQueryParameter("clickCallBackName")
                        val `param` = uri.getQueryParameter("param")
                        val show = JsResult.create(showCallBackName)
                        val close = JsResult.create(closeCallBackName)
                        val click = JsResult.create(clickCallBackName)
                        fun showDialog(param: String?) {
                            if (!param.isNullOrBlank()) {
                                val model = AppContext.gson().fromJson(param, NormalRewardModel::class.java)
                                val dialog = AdCententTurntableDialog().apply {
                                    arguments = bundleOf("key_model" to model)
                                }
                                dialog.setClick { click?.let { postCallback(it) } }
                                dialog.setClose { close?.let { postCallback(it) } }
                                postCallback(show)
                                if (!ActivityUtils.isDestroyed(fragment)) dialog.showDialog(fragment.childFragmentManager)
                            }
                        }
                        showDialog(`param`)
                    }

                    else -> return false
                }
            }

            "webAd" -> {
                val path = uri.lastPathSegment ?: return false
                when (path) {
                    "preLoad" -> {
                        val preLoadCallBack = uri.getQueryParameter("preLoadCallBack")
                        val `param` = uri.getQueryParameter("width")
                        val adId = if (uri.getQueryParameter("adId").isNullOrBlank()) {
                            // With no adId, the id comes from this config key. A blank config
                            // value makes preLoadWebAd return without posting the callback.
                            ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
                        } else uri.getQueryParameter("adId")
                        val callback = JsResult.create(preLoadCallBack)
                        if (`param` != null) {
                            // 宽度不是数字时忽略
                            try {
                                // Width arrives in dp and is converted to pixels inside
                                // preLoadWebAd.
                                preLoadWebAd(adId, `param`.toFloat(), callback)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    "simulateClick" -> {
                        var adMixedPair: SingleAdView? = null
                        // Keeps the last SingleAdView among the root's children.
                        for (i in rootWebView.children) {
                            if (i is SingleAdView) {
                                adMixedPair = i
                            }
                        }
                        if (adMixedPair == null) return true
                    }
                    "showAds" -> {
                        val showAdsCallBack = uri.getQueryParameter("showAdsCallBack")
                        val closeAdsCallBack = uri.getQueryParameter("closeAdsCallBack")
                        val isShowClosebtn = uri.getQueryParameter("isShowClosebtn")
                        val isErrorClick = uri.getQueryParameter("isErrorClick")
                        val x = uri.getQueryParameter("x")
                        val y = uri.getQueryParameter("y")
                        val adId = if (uri.getQueryParameter("adId").isNullOrBlank()) {
                            ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
                        } else uri.getQueryParameter("adId")
                        val show = JsResult.create(showAdsCallBack)
                        val close = JsResult.create(closeAdsCallBack)
                        if (x != null && y != null) {
                            // 坐标不是数字时忽略
                            try {
                                // x and y are dp offsets from the top-left corner of rootWebView,
                                // applied as margins.
                                showWebAd(adId, x.toFloat(), y.toFloat(), isShowClosebtn, isErrorClick, show, close)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    "closeAds" -> {
                        val closeAdsCallBack = uri.getQueryParameter("closeAdsCallBack")
                        val adId = if (uri.getQueryParameter("adId").isNullOrBlank()) {
                            ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
                        } else uri.getQueryParameter("adId")
                        fun closeAds(adId: String?, callback: JsResult) {
                            if (adId.isNullOrBlank()) return
                            closeWebAd(adId)
                            // code 1 is posted only when an id was resolved; otherwise the page
                            // gets no reply.
                            callback.data["code"] = 1
                            postCallback(callback)
                        }
                        closeAds(adId, JsResult.create(closeAdsCallBack))
                    }
                    else -> return false
                }
            }

            "encourageVideo" -> {
                val path = uri.lastPathSegment ?: return false
                val param = uri.fragment
                when (path) {
                    "play" -> {
                        postCallback(JsResult.create(param))
                        val callid = uri.getQueryParameter("playEncourageVideoCallback")
                        // Only stores the callback; nothing is played here.
                        playCallback = JsResult.create(callid)
                    }

                    "check" -> {
                        // Acknowledges only; no state is checked on this side.
                        postCallback(JsResult.create(param))
                    }

                    "show" -> {
                        postCallback(JsResult.create(param))
                        showEncourageVideo(JsResult.create(uri.getQueryParameter("showEncourageVideoCallback")))
                    }

                    "start" -> {
                        postCallback(JsResult.create(param))
                        val callid = uri.getQueryParameter("adVideoCallBackName")
                        showEncourageVideo(JsResult.create(callid))
                    }

                    else -> return false
                }
            }

            "other" -> {
                val path = uri.lastPathSegment ?: return false
                val param = uri.fragment
                when (path) {
                    "interitstal" -> {
                        // runCatching swallows the exception requireActivity throws when the
                        // fragment is detached, and any failure inside the manager. The page gets
                        // no reply either way.
                        runCatching {
                            val interstitialAdManager = InterstitialAdManager
                            val activity = fragment.requireActivity()
                            interstitialAdManager.showProbabilityInterstitial(activity, "他的")
                        }
                    }

                    "dzp" -> {
                        runCatching {
                            val interstitialAdManager = InterstitialAdManager
                            val activity = fragment.requireActivity()
                            interstitialAdManager.showDialogInterstitial(activity)
                        }
                    }

                    "packageName" -> {
                        // The acknowledgement callback itself carries the app's package name.
                        postCallback(JsResult.create(param).apply {
                            data["packageName"] = AppContext.getContext().packageName.toString()
                        })
                    }

                    else -> return false
                }
            }

            else -> return false

        }
        return true
    }

    fun preLoadWebAd(adId: String?, width: Float, callback: JsResult) {
        if (adId.isNullOrBlank()) return
        // The cache is searched by id first, so repeated preloads of one id reuse the same view
        // and report its size right away.
        val helper = getAdViewCacheHelper()
        val widthPx = DimensionUtils.dp2px(width)
        val adViewCallback = object : AdViewCallback {

            override fun onLoaded(adId: String, adType: Int, provider: Int, size: Pair<Int, Int>) {
                // height is the second element of the size pair, in pixels as reported by the
                // cache helper.
                callback.data["height"] = size.second
                callback.data["type"] = adType
                postCallback(callback)
            }

            override fun onError(adId: String) {
                // height 0 tells the page the ad failed to load; no type is sent.
                callback.data["height"] = 0
                postCallback(callback)
            }

            override fun onClick(adId: String) {
                // Clicks are tagged with the app-start source type when one is cached, otherwise
                // with 0.
                if (RewardCache.getInstance().entries.containsKey("type_source_app_start")) {
                    AnalyticsHelper.onEvent(
                        AppContext.getContext(),
                        "fhb_hacker_ads",
                        "广告点击" + "_" + RewardCache.getInstance().entries["type_source_app_start"]!!.type
                    )
                } else {
                    AnalyticsHelper.onEvent(
                        AppContext.getContext(), "fhb_hacker_ads", "广告点击" + "_" + 0
                    )
                }
            }
        }
        val iterator = helper.viewCache.iterator()
        var adMixedPair: Pair<String, SingleAdView>? = null
        while (iterator.hasNext()) {
            val adMixedPair1: Pair<String, SingleAdView> = iterator.next()
            if (adId == adMixedPair1.first) {
                adMixedPair = adMixedPair1
                break
            }
        }
        if (adMixedPair != null) {
            adViewCallback.onLoaded(
                adId,
                adMixedPair.second.adType,
                adMixedPair.second.adProvider,
                helper.getAdSize(adMixedPair.second)
            )
        } else {
            val adView = SingleAdView(helper.context)
            adView.layoutParams = ViewGroup.LayoutParams(
                widthPx,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            adView.configure(10001, widthPx)
            adView.loadAd(helper.context, arrayOf(adId), AdViewLoadListener(adViewCallback, adId, helper, adView))
            // The view is cached before loading finishes. A second preload for the same id is then
            // answered from this cached view instead of starting another load.
            helper.viewCache.add(Pair(adId, adView))
        }
    }

    fun showWebAd(
        id: String?,
        x: Float,
        y: Float,
        isShowCloseButton: String?,
        isClickCloseAngDisappear: String?,
        show: JsResult,
        close: JsResult
    ) {
        if (id.isNullOrBlank()) return
        // Only views already preloaded can be shown. Otherwise the page gets code 0 and nothing is
        // added.
        if (getAdViewCacheHelper().getView(id) != null) {
            // Exposure is tagged the same way as clicks in preLoadWebAd: the cached app-start
            // source type, or 0.
            if (RewardCache.getInstance().entries.containsKey("type_source_app_start")) {
                AnalyticsHelper.onEvent(
                    AppContext.getContext(),
                    "fhb_hacker_ads",
                    "广告曝光" + "_" + RewardCache.getInstance().entries["type_source_app_start"]!!.type
                )
            } else {
                AnalyticsHelper.onEvent(
                    AppContext.getContext(), "fhb_hacker_ads", "广告曝光" + "_" + 0
                )
            }
            val adView = getAdViewCacheHelper().getView(id)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                DimensionUtils.dp2px(x),
                DimensionUtils.dp2px(y),
                0,
                0
            )
            // The view is detached first, because addView on a view that still has a parent throws
            // IllegalStateException.
            if (adView?.parent != null) (adView.parent as ViewGroup).removeView(adView)
            adView?.layoutParams = layoutParams
            if (isShowCloseButton == "1") {
                val countdownView = CountDownView(rootWebView.context)
                val closeLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                closeLayoutParams.gravity = Gravity.END
                countdownView.layoutParams = closeLayoutParams
                val closePage: () -> Unit = {
                    closeWebAd(id)
                    close.data["code"] = 1
                    postCallback(close)
                }
                countdownView.onCloseAction = closePage
                countdownView.bindCloseAction(closePage)
                // With isClickCloseAngDisappear "1", the close button starts inactive. It is wired
                // only once the cache helper invokes enableCloseAction.
                countdownView.closable = isClickCloseAngDisappear != "1"
                // The click router is attached now only if the countdown has already run out.
                if (countdownView.countdown <= 0 && isClickCloseAngDisappear != "1") {
                    countdownView.closeButton.setOnClickListener(ClickRouter(countdownView))
                }
                getAdViewCacheHelper().enableCloseAction = {
                    countdownView.closable = true
                    if (countdownView.countdown <= 0) {
                        countdownView.closeButton.setOnClickListener(ClickRouter(countdownView))
                    }
                }
                if (adView is SingleAdView) {
                    if (isClickCloseAngDisappear == "1") {
                        AnalyticsHelper.onEvent(
                            rootWebView.context, "ad_show_type",
                            "信息流广告误点曝光type_" + adView.adType
                        )
                    }
                    adView.addView(countdownView)
                }
            }
            // show is posted before the view is added to the root.
            show.data["code"] = 1
            postCallback(show)
            // Added last, so it sits above the earlier children at the margins set above.
            rootWebView.addView(adView)
        } else {
            show.data["code"] = 0
            postCallback(show)
        }
    }

    fun closeWebAd(adId: String) {
        // 需要可删除的迭代器才能移除子 View
        if (rootWebView.children.iterator() !is MutableIterator<*>) return
        val childIterator = rootWebView.children.iterator() as MutableIterator<*>
        while (childIterator.hasNext()) {
            // Every SingleAdView child of the root is removed, whatever id it was shown
            // under.
            if (childIterator.next() is SingleAdView) {
                childIterator.remove()
            }
        }
        val helper = getAdViewCacheHelper()
        val iterator = helper.viewCache.iterator()
        var adMixedPair: Pair<String, SingleAdView>? = null
        while (iterator.hasNext()) {
            val adMixedPair1: Pair<String, SingleAdView> = iterator.next()
            // Every cached entry with this id is destroyed, but only the last match is removed
            // from the cache below. preLoadWebAd adds an id only when none is cached, so there is
            // normally one match.
            if (adId == adMixedPair1.first) {
                if (adMixedPair1.second.parent != null) {
                    (adMixedPair1.second.parent as ViewGroup).removeAllViews()
                }
                adMixedPair1.second.onDestroy()
                adMixedPair = adMixedPair1
            }
        }
        if (adMixedPair != null) {
            if (helper.viewCache.contains(adMixedPair))
                helper.viewCache.remove(adMixedPair)
        }
    }

    fun showEncourageVideo(callback: JsResult) {
        // The flow is collected on the main thread. Each emission posts the same callback object,
        // so keys set by one emission remain for the next.
        GlobalScope.launch(Dispatchers.Main) {
            AdRewardClient.showRewardVideo(fragment.requireActivity())
                .collect {
                    // A verified reward reports result "1" with data_n and timestamp, either of
                    // which may be null. Anything else reports "0".
                    if (it.verify) {
                        callback.data["result"] = "1"
                        callback.data["data_n"] = it.successInfo?.getDataNEncode()?.dataNStr
                        callback.data["timestamp"] = it.successInfo?.getDataNEncode()?.timestamp
                        postCallback(callback)
                    } else {
                        callback.data["result"] = "0"
                        postCallback(callback)
                    }
                }
        }
    }

    fun getAdViewCacheHelper(): AdViewCacheHelper = _adViewCacheHelper

    fun postCallback(callback: JsResult?) {
        callback.let {
            // WebView calls must run on the main thread, so calls from any other thread are posted
            // through mainHandler.
            if (Looper.myLooper() != Looper.getMainLooper())
                mainHandler.post { webView.sendResult(it) }
            else
                webView.sendResult(it)
        }
    }
}
