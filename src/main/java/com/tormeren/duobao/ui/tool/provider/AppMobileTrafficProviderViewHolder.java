/*
 * Caches the views of one row in a per-app mobile traffic list: the app icon, its name, the
 * traffic amount and a progress bar. All of them are looked up once when the holder is built, so
 * the adapter can fill them on each bind.
 */
package com.tormeren.duobao.ui.tool.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.duobao.widget.DuoBaoProgressBar;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class AppMobileTrafficProviderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView appIcon;
    public final TextView appNameText;
    public final TextView trafficText;
    public final DuoBaoProgressBar progressBar;

    public AppMobileTrafficProviderViewHolder(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.icon_app);
        appNameText = itemView.findViewById(R.id.app_name);
        trafficText = itemView.findViewById(R.id.app_traffic);
        progressBar = itemView.findViewById(R.id.db_progress);
    }
}
