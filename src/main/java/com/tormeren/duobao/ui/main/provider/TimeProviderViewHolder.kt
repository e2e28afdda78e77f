/*
 * Holds the time text view and two intro text views of a time row, each looked up by id once when
 * the holder is built.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gewi.zcdzt.R

class TimeProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val timeView: TextView = itemView.findViewById(R.id.time_view)
    val introView1: TextView = itemView.findViewById(R.id.intro_1)
    val introView2: TextView = itemView.findViewById(R.id.intro_2)
}
