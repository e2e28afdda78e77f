/*
 * Holds the four views of a coin detail row. They are looked up once, when the holder is built, so
 * binding code can reuse them.
 */
package com.tormeren.duobao.ui.list.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;

@StabilityInferred(parameters = 0)
public final class CoinDetailProviderViewHolder extends RecyclerView.ViewHolder {

    public final TextView time;
    public final TextView title;
    public final TextView result;
    public final ImageView icon;

    public CoinDetailProviderViewHolder(View itemView) {
        super(itemView);
        // The time, title and icon ids come from one R class and the result id from another. Every
        // id must exist in the inflated row, or findViewById returns null for that field.
        this.time = itemView.findViewById(R.id.time);
        this.title = itemView.findViewById(R.id.title);
        this.result = itemView.findViewById(com.gewi.zcdzt.R.id.result);
        this.icon = itemView.findViewById(R.id.icon);
    }

}
