/*
 * Caches the child views of one prize item row, so a binder can fill the icon, titles, reward,
 * progress, tags, period and button without repeated lookups.
 */
package com.tormeren.duobao.ui.main.provider

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.widget.DuoBaoProgressBar
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R

/**
 * Each of the twelve properties is resolved by findViewById at construction, so the layout must
 * contain every ID, because a missing one fails the non-null property's check at once.
 */
class MainItemProviderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconImage: SimpleDraweeView = itemView.findViewById(R.id.img_icon)
    val titleText: TextView = itemView.findViewById(R.id.tv_title)
    val subTitleText: TextView = itemView.findViewById(R.id.tv_sub_title)
    val rewardText: TextView = itemView.findViewById(R.id.tv_reward)
    val progressBar: DuoBaoProgressBar = itemView.findViewById(R.id.db_progress)
    val textTagLayout: LinearLayout = itemView.findViewById(R.id.ll_text_tag)
    val periodText: TextView = itemView.findViewById(R.id.tv_period)
    val buttonText: TextView = itemView.findViewById(R.id.tv_button)
    val imageTagLayout: LinearLayout = itemView.findViewById(R.id.ll_img_tag)
    val winnerIcon: ImageView = itemView.findViewById(R.id.is_winner)
    val buttonLabel: TextView = itemView.findViewById(R.id.tv_button_text)
    val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
}
