/*
 * Holds the four views of one apply-user list row, looked up once when the holder is built so
 * binding code can fill the icon, name, coin and number without repeated searches.
 */
package com.tormeren.duobao.ui.main.review;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class MainApplyUserProviderViewHolder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView iconView;
    public final TextView nameView;
    public final TextView coinView;
    public final TextView numberView;

    public MainApplyUserProviderViewHolder(View itemView) {
        super(itemView);
        numberView = itemView.findViewById(R.id.number);
        coinView = itemView.findViewById(R.id.coin);
        nameView = itemView.findViewById(R.id.name);
        // The icon id is taken from a different R class than the other three.
        iconView = itemView.findViewById(com.kwad.sdk.R.id.icon);
    }
}
