package com.tormeren.duobao.ui.main.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MainGtcProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
