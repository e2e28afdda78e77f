/*
 * A single-slot ad container that picks one provider for the first ad in its list, renders that ad
 * and adds a way to close it. configure fills the provider list in a fixed priority order.
 * setupAd, reached through refresh, onAdsChanged or by assigning the same ids again, matches
 * ads[0] against that list with accepts. A mixed ad with child ads is instead tried as a waterfall
 * by sdkFill and sdkOpt, which move to the next child when a provider reports failure. On a fill,
 * the rendered view replaces the children, success fires and addCloseView wires either a dislike
 * callback or a close button, while lifecycle calls are forwarded to every configured provider.
 */
package com.dratetia.support.ad.view

import adtemplate.AdProvider
import adtemplate.ViewAdTemplate
import ad.api.AdItem
import ad.api.MixedAd
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.AnalyticsHelper
import app.ad.util.reportAuction
import app.veltevik.AdEventReporter
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.clutils.utils.DimensionUtils
import ad.banner.PangolinBannerAdProvider
import app.ad.provider.AdViewProvider
import app.ad.provider.BigImageAdProvider
import dialogad.DialogUnifiedAdViewProvider
import provider.KsDialogAdProvider

class SingleAdView(context: Context) : AdContainerView(context, null, 0) {

    /**
     * Assigning ids with the same content again skips the parent setter and re-renders the held
     * ads through setupAd; only a different array is handed to super.
     */
    override var ids: Array<String>
        get() = super.ids
        set(value) {
            if (value.contentEquals(super.ids)) {
                setupAd()
            } else {
                super.ids = value
            }
        }

    /**
     * Order is priority: setupAd and sdkOpt take the first provider whose accepts returns true, so
     * earlier entries win when several accept the same ad. It stays empty until configure runs,
     * and then no ad finds a provider.
     */
    private val providers: MutableList<AdProvider> = arrayListOf()

    /**
     * Provider chosen for the ad now shown; it is null when nothing accepted the ad or after
     * clear, and adProvider, adType and addCloseView all read it.
     */
    var currentProvider: AdProvider? = null
        private set

    /**
     *稳定布局，多次加载时会使用一开始创建的布局
     */
    var stable = false

    /**
     * False between onPause and onResume; the deferred runnable built in runAfterDelay checks it
     * before running the caller's work.
     */
    private var resumed = true

    /**
     * The click handler, disabled auto refresh and network load strategy are set once here;
     * loadAds installs a fresh click handler again on every load.
     */
    init {
        setOnClickListener(DialogClickHandler(this))
        autoRefresh = false
        loadStrategy = LoadStrategy.NetworkStrategy
    }

    /**
     * Besides the parent's reset, this drops every child view and the current provider so the next
     * setupAd starts from an empty container, and it hides the view only if it was visible.
     */
    override fun clear() {
        super.clear()
        removeAllViews()
        currentProvider = null

        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    override fun prepare() {
        super.prepare()
    }

    override fun loadAds(ads: List<AdItem>) {
        // 每次加载时重新设置click事件
        setOnClickListener(DialogClickHandler(this))
        // loadingAll is set before the parent load starts.
        loadingAll = true
        super.loadAds(ads)
    }

    override fun show() {
        super.show()
    }

    /**
     * Yields -1 when no provider is current; addCloseView branches on this value.
     */
    val adProvider: Int
        get() = currentProvider?.providerType ?: -1

    val adType: Int
        get() = currentProvider?.adType ?: -1

    /**
     * True once configure has filled the list.
     */
    val hasProvider: Boolean
        get() {
            return providers.isNotEmpty()
        }

    /**
     * Sets up the providers of a dialog ad [width] px wide (type 10001 for web pages, 10002 for
     * info dialogs): GDT, Kuaishou, GroMore and Pangolin SDK ads, then the server's own ads.
     */
    fun configure(type: Int, width: Int) {
        // The list is cleared first, so repeated calls replace the providers instead of appending,
        // and the order of the add calls is the match priority.
        providers.clear()
        providers.add(BigImageAdProvider(width))
        providers.add(KsDialogAdProvider(width))
        providers.add(DialogUnifiedAdViewProvider(width))
        providers.add(PangolinBannerAdProvider(width, 1))
        providers.add(AdViewProvider(0))
    }

    /** Loads the ads of [ids] and reports to [listener]. */
    fun loadAd(context: Context, ids: Array<String>, listener: AdStateListener?) {
        // The listener is stored before ids is assigned because the ids setter can reach setupAd,
        // which reports to stateListener.
        stateListener = listener
        this.ids = ids
    }

    override fun refresh() {
        setupAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        stateListener = null
        // Pending work posted by postWithDelay is removed so it cannot run on a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        for (provider in providers) {
            provider.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        for (provider in providers) {
            provider.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming also forces the view visible, even if a close earlier hid it.
        visibility = View.VISIBLE
        resumed = true
        for (provider in providers) {
            provider.onResume()
        }
    }

    /**
     * Only the providers are notified here; the parent's onStart is not called.
     */
    override fun onStart() {
        for (provider in providers) {
            provider.onStart()
        }
    }

    override fun onStop() {
        for (provider in providers) {
            provider.onStop()
        }
    }

    /**
     * Invoked each time an ad is shown, before the close control is added.
     */
    var success: (() -> Unit)? = null

    /**
     * Invoked when the user closes the ad through a dislike callback or the close button, just
     * before the view is hidden.
     */
    var dislike: (() -> Unit)? = null

    fun addCloseView() {
        // provider 1 和 5 的广告通过onDislike回调来关闭
        if (adProvider == 1) {
            currentProvider?.onDislike = { _, _ ->
                dislike?.invoke()
                visibility = View.GONE
            }
        } else if (adProvider == 5) {
            currentProvider?.onDislike = { _, _ ->
                dislike?.invoke()
                visibility = View.GONE
            }
        } else {
            // 其余广告加一个关闭按钮
            if (adProvider == -1) {
                // With no current provider, an ad without a slot id gets no close control and the
                // view is hidden at once.
                val slotId = currentAd?.slotId
                if (slotId.isNullOrBlank()) {
                    visibility = View.GONE
                    return
                }
            }
            // The close button is added only when the context is an Activity; it sits at the top
            // end with 5 dp margins.
            if (context is Activity) {
                val closeView = AdCloseView(context)
                //设置关闭按钮位置
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.rightMargin = DimensionUtils.dp2px(5f)
                params.topMargin = DimensionUtils.dp2px(5f)
                params.gravity = Gravity.END
                closeView.layoutParams = params
                closeView.resultClose = result@{
                    dislike?.invoke()
                    visibility = View.GONE
                }
                addView(closeView)
            }
        }
    }

    fun setupAd() {
        // Each call restarts the waterfall at index 0 and looks only at ads[0]; with an empty list
        // nothing changes, not even visibility.
        orderIndex = 0
        if (ads.isNotEmpty()) {
            val ad = ads[0]
            if (ad is MixedAd) {
                val sdkAds = ad.ads
                // A mixed ad with at least one child is handled only by the waterfall; the return
                // skips the provider lookup, the default-view path and the visibility change
                // below.
                if (sdkAds?.isNotEmpty() == true) {
                    AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "SDK广告请求_" + ad.adId)
                    sdkFill(sdkAds)
                    return
                }
            }

            if (ad is CLAdData) {
                if (ad.jsBridgeName != "current_default_view") {
                    AdEventReporter.reportAdEvent(ad, "SDK广告请求_", CLAd.config.application, "ads_sdk_event")
                }
            }

            var childView: View? = null
            var provider: AdProvider? = null
            // Without stable, a provider is looked up and the layout rebuilt on every call.
            // Template providers render into a detached view that is attached only in onFilled,
            // while other providers inflate straight into this container and bind at once.
            if (!stable) {
                //查找一个合适的provider
                provider = providers.find {
                    it.accepts(ad)
                }
                if (provider != null) {
                    //解析布局,默认有就渲染
                    if (provider.layoutId != 0) {
                        if (provider is ViewAdTemplate) {
                            childView = LayoutInflater.from(context)
                                .inflate(provider.layoutId, null)
                            if (childView != null) {
                                provider.renderContent(this, childView, ad)
                            }
                        } else {
                            removeAllViews()
                            LayoutInflater.from(context).inflate(provider.layoutId, this, true)
                            provider.bindView(this, ad)
                        }
                    }
                }
                // Assigned even when null, so a later addCloseView sees -1.
                currentProvider = provider
            } else {
                //如果是稳定布局,就一直使用之前的布局
                currentProvider?.bindView(this, ad)

                if (currentProvider == null) {
                    //查找一个合适的provider
                    provider = providers.find {
                        it.accepts(ad)
                    }
                    if (provider != null) {
                        //解析布局,默认有就渲染
                        if (provider.layoutId != 0) {
                            if (provider is ViewAdTemplate) {
                                childView = LayoutInflater.from(context)
                                    .inflate(provider.layoutId, null)
                                if (childView != null) {
                                    provider.renderContent(this, childView, ad)
                                }
                            } else {
                                removeAllViews()
                                LayoutInflater.from(context).inflate(provider.layoutId, this, true)
                                provider.bindView(this, ad)
                            }
                        }
                    }
                } else {
                    provider = currentProvider
                }
                currentProvider = provider
            }

            // currentAd comes from the parent. The default view is shown at once with the success
            // callback, close control, shown report and both listener calls, because no provider
            // fill is awaited for it.
            if (currentAd != null && currentAd is CLAdData) {
                // 默认广告不进入onFilled回调，直接展示
                if ((currentAd as CLAdData).jsBridgeName == "current_default_view") {
                    success?.invoke()
                    addCloseView()
                    currentAd?.onShown(this)
                    stateListener?.onContentReady()
                    stateListener?.onAdLoaded(ad)
                } else {
                    // 其他类型广告，在onFilled回调处理
                    currentProvider?.onFilled = {
                        removeAllViews()
                        if (childView != null) {
                            addView(childView)
                        }
                        success?.invoke()
                        addCloseView()
                    }
                }
            }

            // Made visible whichever path ran above, so a cleared container reappears before any
            // fill arrives.
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Created on first use on the main looper, so deferred runnables run on the UI thread; the
     * unsynchronized lazy assumes access from that one thread.
     */
    private val mHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
    /**
     * 从上往下的次序
     * */
    private var orderIndex = INITIAL_INDEX

    companion object {
        const val INITIAL_INDEX = 0
    }

    fun sdkFill(sdkAds: List<AdItem>) {
        // With three child ads, indexes 0 and 1 get a failure callback that increments orderIndex
        // and recurses, while index 2 gets null, so a failure there ends the waterfall. An index
        // past the end returns at once, which also covers an empty list.
        if (orderIndex > sdkAds.size - 1) {
            return
        }
        if (orderIndex == sdkAds.size - 1) {
            sdkOpt(sdkAds[orderIndex], sdkAds, null)
        } else {
            sdkOpt(sdkAds[orderIndex], sdkAds, fun() {
                orderIndex++
                sdkFill(sdkAds)
            })
        }
    }

    fun sdkOpt(
        ad: AdItem,
        ads: List<AdItem>,
        failedCall: (() -> Unit)?
    ) {
        val provider = providers.find {
            it.accepts(ad)
        }
        // currentProvider is updated even to null. If no provider accepts the ad, failedCall moves
        // on at once; a provider that is not a template returns below without calling failedCall.
        currentProvider = provider
        if (provider == null) {
            failedCall?.invoke()
        }

        if (provider != null) {
            if (provider !is ViewAdTemplate) {
                return
            }
            var childView: View? = null
            // Both callbacks are installed before renderContent, so they exist even if the
            // provider answers during rendering. onFilled reads childView when it runs, and by
            // then the view has been assigned below.
            provider.onFailed = failedCall
            // A fill reports the auction over the whole child list, swaps the rendered view in as
            // the only child and adds the close control.
            provider.onFilled = {
                //上报auction
                reportAuction(ad, ads)
                removeAllViews()
                childView?.let { addView(it) }
                success?.invoke()
                addCloseView()
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
            }
            // With layoutId 0 nothing is rendered, and the call ends with only the callbacks
            // installed.
            if (provider.layoutId != 0) {
                val view = LayoutInflater.from(context)
                    .inflate(provider.layoutId, null)
                childView = view
                provider.renderContent(this, view, ad)
            }
        }
    }

    /**
     * maxRetry caps how many one-second waits runAfterDelay allows while the view is paused;
     * retryCount counts those already made.
     */
    private var maxRetry: Int = 0
    private var retryCount: Int = 0

    fun postWithDelay(
        maxRetry: Int,
        runnable: () -> Unit
    ) {
        // This clears everything pending on the handler, including an earlier chain, and starts a
        // new count. With maxRetry 3 while paused, the checks at about 1, 2 and 3 s fail, and the
        // runnable then runs even though the view is still paused; maxRetry 0 runs it
        // synchronously.
        mHandler.removeCallbacksAndMessages(null)
        retryCount = 0
        this.maxRetry = maxRetry
        runAfterDelay(runnable)
    }

    fun runAfterDelay(runnable: () -> Unit) {
        if (retryCount >= maxRetry) {
            runnable.invoke()
            return
        }

        val r = object : Runnable {
            override fun run() {
                // The work runs as soon as a check finds the view resumed; otherwise one more wait
                // is counted and another check is scheduled.
                if (resumed) {
                    runnable.invoke()
                } else {
                    mHandler.removeCallbacksAndMessages(null)
                    retryCount += 1
                    runAfterDelay(runnable = runnable)
                }
            }
        }

        mHandler.postDelayed(r, 1000)
    }

    override fun onAdsChanged(ads: List<AdItem>) {
        // Any change of the ad list re-renders from scratch through setupAd.
        setupAd()
    }
}
