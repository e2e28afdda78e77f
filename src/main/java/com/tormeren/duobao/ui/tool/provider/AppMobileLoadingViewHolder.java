package com.tormeren.duobao.ui.tool.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the loading row of the per-app traffic list; the row has no views to fill.
 */
public final class AppMobileLoadingViewHolder extends RecyclerView.ViewHolder {

    public AppMobileLoadingViewHolder(View itemView) {
        super(itemView);
    }
}
