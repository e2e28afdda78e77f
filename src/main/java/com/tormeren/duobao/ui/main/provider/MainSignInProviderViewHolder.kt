package com.tormeren.duobao.ui.main.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the sign-in card; [MainSignInProvider] wires the card's views itself. */
class MainSignInProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
