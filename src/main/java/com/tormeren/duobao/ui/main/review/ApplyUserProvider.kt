/*
 * Binds MainApplyUserModel rows for a RecyclerView ranking list. createViewHolder inflates the row
 * into a MainApplyUserProviderViewHolder, and bind casts holder and item back to those types
 * before filling rank, avatar, name and coin text.
 */
package com.tormeren.duobao.ui.main.review

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.MainApplyUserModel
import app.multitype.ItemViewBinder
import com.gewi.zcdzt.R

open class ApplyUserProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_main_apply_user, parent, false)
        return MainApplyUserProviderViewHolder(itemView)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if this binder receives any other holder or item
        // type.
        val vh = holder as MainApplyUserProviderViewHolder
        val model = item as MainApplyUserModel
        // index is zero-based, so indices 0 to 2 (shown as ranks 1 to 3) get the red colour and
        // all later rows are grey.
        if (model.index <= 2) {
            vh.numberView.setTextColor(Color.parseColor("#F65348"))
        } else {
            vh.numberView.setTextColor(Color.parseColor("#999999"))
        }

        // Displays index plus one, e.g. index 0 shows "1".
        vh.numberView.text = 1.plus(model.index).toString()
        vh.iconView.setImageURI(model.avatar)
        vh.nameView.text = model.name
        vh.coinView.text = model.coin
    }
}
