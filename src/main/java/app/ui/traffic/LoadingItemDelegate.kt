/*
 * Binds loading rows of a multi-type list by inflating item_app_load_traffic into an
 * AppMobileLoadingViewHolder. bind only casts the holder and item, so it writes nothing into the
 * view.
 */
package app.ui.traffic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.tool.provider.AppMobileLoadingViewHolder
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

class LoadingItemDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.item_app_load_traffic, parent, false)
        return AppMobileLoadingViewHolder(v)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as AppMobileLoadingViewHolder
        // An item that is not a LoadingItem throws ClassCastException here.
        val loading: LoadingItem = item as LoadingItem
    }

}
