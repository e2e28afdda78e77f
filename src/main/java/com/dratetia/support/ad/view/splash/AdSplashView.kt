package com.dratetia.support.ad.view.splash

import ad.api.AdItem
import ad.api.MixedAd
import adtemplate.AdProvider
import adtemplate.AdViewHandler
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dratetia.support.ad.view.AdContainerView
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler

/**
 * The splash ad: loads the ads of the splash zone ids and shows the first with the first provider
 * that accepts it. The SDK items of a MixedAd are tried in order; each provider but the last
 * hands a failure on to the next, the last shows its own fallback.
 */
class AdSplashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AdContainerView(context, attrs, defStyleAttr) {

    private val providers = mutableListOf<AdProvider>()

    /** The provider showing the current ad. */
    var adTemplate: AdProvider? = null
        private set

    private var shownAd: AdItem? = null

    init {
        autoRefresh = false
        setOnClickListener(DialogClickHandler(this))
    }

    fun addProvider(provider: AdProvider) {
        providers.add(provider)
    }

    /** Loads the ads of the comma-separated zone ids; none means no ad. */
    fun setIds(ids: String?) {
        val list = ids?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        if (list.isEmpty()) {
            stateListener?.onNoAd()
            return
        }
        this.ids = list.toTypedArray()
    }

    override fun onAdsChanged(ads: List<AdItem>) {
        val ad = ads.firstOrNull()
        if (ad == null) {
            stateListener?.onNoAd()
            return
        }
        val candidates = (ad as? MixedAd)?.ads?.takeIf { it.isNotEmpty() } ?: listOf(ad)
        showFrom(candidates, 0)
    }

    private fun showFrom(candidates: List<AdItem>, index: Int) {
        if (index >= candidates.size) {
            stateListener?.onNoAd()
            return
        }
        val item = candidates[index]
        val provider = providers.firstOrNull { it.accepts(item) }
        if (provider == null) {
            showFrom(candidates, index + 1)
            return
        }
        release()
        (currentAd as? MixedAd)?.selectedAd = item
        adTemplate = provider
        shownAd = item
        provider.onFailed = if (index < candidates.size - 1) ({ showFrom(candidates, index + 1) }) else null
        removeAllViews()
        if (provider.layoutId != 0) {
            LayoutInflater.from(context).inflate(provider.layoutId, this, true)
        }
        (provider as? AdViewHandler)?.onAttach(this, item)
        provider.bindView(this, item)
    }

    /** Lets the provider of the shown ad unbind it. */
    private fun release() {
        val provider = adTemplate as? AdViewHandler ?: return
        shownAd?.let { provider.onDetach(this, it) }
    }

    override fun onDestroy() {
        release()
        val provider = adTemplate
        val ad = shownAd
        if (provider is AdViewHandler && ad != null) provider.onRecycle(this, ad)
        providers.forEach { it.onDestroy() }
        super.onDestroy()
    }
}
