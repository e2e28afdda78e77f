/*
 * Binds one invitee row of the invite-detail list. The avatar and nickname are always set, and
 * then either a status message or the two reward amounts appear, never both. The adapter calls
 * createViewHolder to inflate the row and bind for each InviteDetail.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.coin.InviteDetail
import com.gewi.zcdzt.R

class InviteDetailProvider : app.multitype.ItemViewBinder<InviteDetail, MainInviteDetailItemProviderViewHolder>() {
    // 绑定条目数据
    override fun bind(holder: MainInviteDetailItemProviderViewHolder, item: InviteDetail) {
        holder.imgView.setImageURI(item.avatar)
        holder.nickName.text = item.nickName

        // A non-blank statusDesc takes the place of the reward figures, while null, empty or
        // whitespace-only text falls through to the rewards. Both branches set all three
        // visibilities, so nothing from an earlier bind of the same holder survives.
        if (!item.statusDesc.isNullOrBlank()) {
            holder.noReward.visibility = View.VISIBLE
            holder.todayReward.visibility = View.GONE
            holder.allReward.visibility = View.GONE
            holder.noReward.text = item.statusDesc
        } else {
            holder.noReward.visibility = View.GONE
            holder.todayReward.visibility = View.VISIBLE
            holder.allReward.visibility = View.VISIBLE

            // Each amount is inserted as it prints, so a todayContributeMoney printing as 0.5
            // gives "+0.5元".
            holder.todayReward.text = "+${item.todayContributeMoney}元"
            holder.allReward.text = "+${item.totalContributeMoney}元"
        }
    }

    // 创建条目 ViewHolder
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MainInviteDetailItemProviderViewHolder {
        val v = inflater.inflate(R.layout.item_invite_detail, parent, false)
        return MainInviteDetailItemProviderViewHolder(v)
    }
}
