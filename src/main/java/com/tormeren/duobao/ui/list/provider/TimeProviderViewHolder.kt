/*
 * Holds the single time label of a time row in a list, looked up once by id when the holder is
 * created.
 */
package com.tormeren.duobao.ui.list.provider

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gewi.zcdzt.R

class TimeProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val timeView: TextView = itemView.findViewById(R.id.tv_time)
}
