/*
 * Provides the footer row of a multitype list. Each ComposeStabilityMarker gets a holder inflated
 * from item_foot_item, and bind is empty, so the row always shows the same static layout.
 */
package app.talnero

import android.view.LayoutInflater
import android.view.ViewGroup
import app.multitype.ItemViewBinder
import com.tormeren.duobao.provider.NormalFootProviderViewHolder
import com.gewi.zcdzt.R

class NormalFootProvider : ItemViewBinder<ComposeStabilityMarker, NormalFootProviderViewHolder>() {

    override fun bind(normalFootProviderViewHolder: NormalFootProviderViewHolder, model: ComposeStabilityMarker) {
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): NormalFootProviderViewHolder =
            NormalFootProviderViewHolder(inflater.inflate(R.layout.item_foot_item, parent, false))

}
