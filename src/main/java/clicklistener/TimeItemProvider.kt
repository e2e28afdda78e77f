/*
 * Renders TimeProviderModel items as time-header rows from the item_coin_detail_time layout. bind
 * copies the model's time string unchanged into the holder's timeView.
 */
package clicklistener

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.list.provider.TimeProviderViewHolder
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

@StabilityInferred(parameters = 0)
class TimeItemProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
                    TimeProviderViewHolder(inflater.inflate(R.layout.item_coin_detail_time, parent, false))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        holder as TimeProviderViewHolder
        // Any item that is not a TimeProviderModel throws ClassCastException here.
        item as TimeProviderModel
        holder.timeView.text = item.time
    }
}
