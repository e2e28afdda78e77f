/*
 * Holds the row views of a message list item: title, time, content text and an arrow icon, each
 * looked up once by id when the holder is created.
 */
package com.tormeren.duobao.ui.list.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gewi.zcdzt.R

class MessageProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val timeView: TextView = itemView.findViewById(R.id.tv_time)
    val contentView: TextView = itemView.findViewById(R.id.tv_content)
    val arrowView: ImageView = itemView.findViewById(R.id.iv_arrow)
}
