/*
 * Holds the logo image and title text views of a title row, both looked up by id once when the
 * holder is built.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gewi.zcdzt.R

class MainTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    val logoView: ImageView = itemView.findViewById(R.id.intro_logo)
    val titleView: TextView = itemView.findViewById(R.id.tv_text)
}
