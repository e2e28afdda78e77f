package adtemplate

import ad.api.AdItem
import com.dratetia.support.ad.view.AdViewContainer

/**
 * A splash-ad provider: bindView shows the ad in the container when it is attached; onDetach
 * unbinds it when the container lets it go, and onRecycle frees what the SDK holds.
 */
abstract class AdViewHandler : AdProvider() {
    /** True while no SDK ad is bound (nothing for onDetach to unbind). */
    var released = true

    /** True once the SDK has rendered the ad. */
    var rendered = false

    /** A disabled handler's ad takes no clicks of the container. */
    var disabled = false

    open fun onAttach(container: AdViewContainer, data: AdItem) {
    }

    open fun onDetach(container: AdViewContainer, data: AdItem) {
    }

    open fun onRecycle(container: AdViewContainer, data: AdItem) {
    }
}
