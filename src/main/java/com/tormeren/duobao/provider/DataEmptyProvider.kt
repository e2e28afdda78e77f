/*
 * Draws an empty-state row in a multitype RecyclerView list. createViewHolder inflates
 * item_normal_empty into a Holder, and bind fills its icon and title from a
 * DataEmptyProviderModel.
 */
package com.tormeren.duobao.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gewi.zcdzt.R
import app.multitype.ItemViewBinder

/**
 * 空状态的布局
 */
class DataEmptyProvider : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Both casts throw ClassCastException unless the item is a DataEmptyProviderModel and the
     * holder came from createViewHolder().
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val itemHolder = holder as Holder
        val model = item as DataEmptyProviderModel
        itemHolder.icon.setImageResource(model.res)
        itemHolder.title.text = model.msg
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_normal_empty, parent, false)
        return Holder(view)
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon:ImageView = itemView.findViewById(R.id.iv_res)
        val title:TextView = itemView.findViewById(R.id.tv_title)
    }

    /**
     * res is a drawable resource id for setImageResource; a null msg leaves the title blank.
     */
    data class DataEmptyProviderModel(
        val msg:String?,
        val res:Int
    )
}
