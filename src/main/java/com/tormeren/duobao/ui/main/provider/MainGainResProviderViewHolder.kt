/*
 * Holds the four GainBoxVideoView children of one list row, looked up once when the holder is
 * built so binding code can reach them directly.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.main.widget.GainBoxVideoView
import com.gewi.zcdzt.R

class MainGainResProviderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val gainBox1: GainBoxVideoView = itemView.findViewById(R.id.gb_1)
    val gainBox2: GainBoxVideoView = itemView.findViewById(R.id.gb_2)
    val gainBox3: GainBoxVideoView = itemView.findViewById(R.id.gb_3)
    val gainBox4: GainBoxVideoView = itemView.findViewById(R.id.gb_4)
}
