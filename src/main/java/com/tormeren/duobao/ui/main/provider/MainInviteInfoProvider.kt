/*
 * Binds an InviteInfoModel into the invite card of the main list by filling the reward texts,
 * routing clicks and enabling the gain button only when a pending total exists. The refresh icon
 * and the gain button both go through ClickDispatcher with this provider, passing the holder or
 * the item, while the other buttons use shared static listeners.
 */
package com.tormeren.duobao.ui.main.provider

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.coin.InviteInfoModel
import app.multitype.ItemViewBinder
import clicklistener.ClickDispatcher
import com.tormeren.duobao.ui.main.MainClickListener
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.gewi.zcdzt.R
import config.ConfigManager

class MainInviteInfoProvider(val fragment: Fragment) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    /**
     * The view model is resolved on first access and scoped to the fragment, so other callers
     * using the same fragment get the same instance, and NONE adds no locking, so access must stay
     * on one thread.
     */
    val viewModel: GainCoinsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(fragment).get(GainCoinsViewModel::class.java)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        holder as MainInviteInfoProviderViewHolder
        item as InviteInfoModel
        holder.reward.text = ConfigManager.getInstance().queryValue("cladbandroid", "invite_reward")
        // The Html markup colours only the friend count, so a count of 5 renders as 已邀请好友5人 with
        // the 5 in red.
        holder.inviteNumber.text = Html.fromHtml(StringBuilder().append("已邀请好友<font color='#F65348'>").append(item.friendNum).append("</font>人").toString())
        holder.activeReward.text = StringBuilder().append('+').append(item.waitReceiveReward?.withdraw).append('元').toString()
        holder.signUpReward.text = StringBuilder().append('+').append(item.waitReceiveReward?.active).append('元').toString()
        holder.count.text = StringBuilder().append('+').append(item.waitReceiveReward?.total).append('元').toString()
        holder.refreshIcon.setOnClickListener(ClickDispatcher(this, holder))
        holder.inviteFriends.setOnClickListener(MainPersonInfoClickListener.inviteEntry)
        holder.gain.setOnClickListener(ClickDispatcher(this, item))
        holder.inviteDetail.setOnClickListener(MainClickListener.INVITE_DETAIL)
        // Only null, blank or the exact string "0" disable the button, and both branches set alpha
        // and enabled because a recycled holder keeps the previous item's state.
        if (item.waitReceiveReward?.total.isNullOrBlank() || item.waitReceiveReward?.total == "0") {
            holder.gain.alpha = 0.3f
            holder.gain.isEnabled = false
        } else {
            holder.gain.alpha = 1.0f
            holder.gain.isEnabled = true
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_invite_info, parent, false)
        return MainInviteInfoProviderViewHolder(view)
    }
}
