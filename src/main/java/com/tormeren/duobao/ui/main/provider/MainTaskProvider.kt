package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import com.gewi.zcdzt.R

/**
 * Shows MainTaskModel with the loading layout. bind only casts, so a wrong holder or item type
 * throws ClassCastException.
 */
class MainTaskProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as MainLoadingProviderViewHolder
        val ss = item as MainTaskModel
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_main_loading, parent, false)
        return MainLoadingProviderViewHolder(view)
    }


}
