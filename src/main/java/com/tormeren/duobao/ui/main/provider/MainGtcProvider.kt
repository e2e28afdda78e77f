/*
 * Supplies a RecyclerView row inflated from item_gtc_provider. createViewHolder wraps the view in
 * MainGtcProviderViewHolder, and bind only checks the holder and item types by casting.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import com.gewi.zcdzt.R
import com.google.gson.Gson

class MainGtcProvider(fragment: Fragment) :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    init {
        Gson()
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if the adapter pairs this binder with another holder
        // or item type.
        val vh = holder as MainGtcProviderViewHolder
        val model = item as MainGtcModel

    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the view the parent's layout params while
        // leaving attachment to RecyclerView.
        val itemView = inflater.inflate(R.layout.item_gtc_provider, parent, false)
        return MainGtcProviderViewHolder(itemView)
    }

}
