package com.dratetia.clshare.impl.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.ActionClickListener
import share.ShareChannelHolder

/** The share sheet's channels, one name each; a tap goes to ActionClickListener (share channel). */
class ShareAdapter(private val channels: List<ShareChannelHolder>) : RecyclerView.Adapter<ShareAdapter.ViewHolder>() {

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = channels[position]
        holder.nameView.text = channel.type?.toString() ?: ""
        holder.nameView.setOnClickListener(ActionClickListener(channel, this, holder))
    }

    override fun getItemCount(): Int = channels.size
}
