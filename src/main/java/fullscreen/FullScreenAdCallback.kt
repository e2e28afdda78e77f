package fullscreen

import ad.interaction.AdInteractionListener
import cn.branonex.valbevia.feature.ValbeViaFacade
import ad.api.AdItem
import com.dratetia.support.ad.business.wrapper.MixedVideoWrapper

/**
 * Shows a full-screen video as soon as it has loaded and runs callback once it is closed.
 */
class FullScreenAdCallback(private val callback: () -> Unit, private val wrapper: MixedVideoWrapper) : AdInteractionListener {

    override fun onAdLoaded(ad: AdItem?) {
        wrapper.showAd(ValbeViaFacade.getConfigValue("tzbwz_qpsp_common"))
    }

    override fun onAdClosed(ad: AdItem) {
        callback()
    }
}
