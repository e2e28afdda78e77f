package com.tormeren.duobao.ui.tool.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the title row of the per-app traffic list; the row has no views to fill.
 */
public final class AppMobileTitleViewHolder extends RecyclerView.ViewHolder {

    public AppMobileTitleViewHolder(View itemView) {
        super(itemView);
    }
}
