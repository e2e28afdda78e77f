/*
 * Binds title rows of a multi-type list by inflating item_app_title_traffic into an
 * AppMobileTitleViewHolder. bind only casts the holder and item and sets no text.
 */
package app.ui.traffic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.tool.provider.AppMobileTitleViewHolder
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

class TitleItemDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.item_app_title_traffic, parent, false)
        return AppMobileTitleViewHolder(v)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as AppMobileTitleViewHolder
        // An item that is not a TitleItem throws ClassCastException here.
        val loading: TitleItem = item as TitleItem
    }

}
