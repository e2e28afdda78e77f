/*
 * Binds the time header rows of the invite-detail list, setting the time text and showing the two
 * intro views only when the header is the top row of the list.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gewi.zcdzt.R

class InviteTimeProvider : app.multitype.ItemViewBinder<InviteDetailTitleProviderModel, TimeProviderViewHolder>() {
    // 绑定条目数据
    override fun bind(holder: TimeProviderViewHolder, item: InviteDetailTitleProviderModel) {
        holder.timeView.text = item.time
        // Position 0 is the first row of the whole adapter, not the first header. Every other
        // position hides both intro views, which also clears them on a rebound holder.
        holder.introView1.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE
        holder.introView2.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE
    }

    // 创建条目 ViewHolder
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimeProviderViewHolder {
        val v = inflater.inflate(R.layout.item_invite_detail_title, parent, false)
        return TimeProviderViewHolder(v)
    }
}
