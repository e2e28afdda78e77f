/*
 * Binds a main-page title row: the logo comes from the model's drawable id and the title text from
 * the model, and a null title leaves the TextView empty.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.ViewGroup

import com.gewi.zcdzt.R

open class MainTitleProvider : app.multitype.ItemViewBinder<MainTitleModel, MainTitleViewHolder>() {

    // 绑定条目数据
    override fun bind(holder: MainTitleViewHolder, item: MainTitleModel) {
        holder.logoView.setImageResource(item.logoRes)
        holder.titleView.text = item.title
    }

    // 创建条目 ViewHolder
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainTitleViewHolder {
        val v = inflater.inflate(R.layout.item_main_title, parent, false)
        return MainTitleViewHolder(v)
    }
}
