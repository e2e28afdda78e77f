/*
 * Forwards Kuaishou native-ad callbacks for one KsAdData to analytics, to the ad's own click and
 * exposure hooks, and to the container's state listener. A click also submits the NativeGalraTix
 * request built by the caller, while the download-dialog callbacks do nothing.
 */
package ad.kuaishou2

import android.content.DialogInterface
import android.view.View
import ad.kuaishou.NativeGalraTix
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.galraTix.GalraTixAccessor
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.view.AdViewContainer
import com.kwad.sdk.api.KsNativeAd
import app.analytics.AnalyticsHelper

class NativeAdListener(
    private val adData: KsAdData,
    private val container: AdViewContainer,
    private val galraTix: NativeGalraTix
) : KsNativeAd.AdInteractionListener {

    override fun onAdClicked(view: View, ad: KsNativeAd) {
        // The event name carries adData.label, so clicks can be told apart per ad.
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "快手_点击_${adData.label}")

        adData.onClick(container)
        container.stateListener?.onAdClicked(adData)
        // The material request is submitted on every click, not once per ad.
        GalraTixAccessor.getDefaultInstance().submitRequest(galraTix)
    }

    override fun onAdShow(ad: KsNativeAd) {
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_event", "快手_曝光_${adData.label}")
        adData.onExpose(container)
        container.stateListener?.onAdExposure(adData)
    }

    override fun onDownloadTipsDialogDismiss() {
    }

    override fun onDownloadTipsDialogShow() {
    }

    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
        return false
    }
}
