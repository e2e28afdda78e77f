package adtemplate

import ad.api.AdItem
import android.view.View
import com.dratetia.support.ad.view.AdViewContainer

abstract class ViewAdTemplate : AdProvider() {
    /**
     * Binds nothing itself. Subclasses bind in onBindContent, where data may be null.
     */
    override fun bindContent(container: AdViewContainer, data: AdItem) {
    }

    abstract fun onBindContent(container: AdViewContainer, contentView: View, data: AdItem?)
}
