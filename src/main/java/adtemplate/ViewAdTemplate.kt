package adtemplate

import ad.api.AdItem
import android.view.View
import com.dratetia.support.ad.view.AdViewContainer

abstract class ViewAdTemplate : AdProvider() {
    /**
     * Binds nothing itself. Subclasses bind in renderContent, into the layout they inflated.
     */
    override fun bindView(container: AdViewContainer, data: AdItem) {
    }

    abstract fun renderContent(container: AdViewContainer, contentView: View, data: AdItem)
}
