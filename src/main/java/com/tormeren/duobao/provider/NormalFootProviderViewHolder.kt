package com.tormeren.duobao.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the static footer row of NormalFootProvider (layout item_foot_item).
 */
class NormalFootProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
