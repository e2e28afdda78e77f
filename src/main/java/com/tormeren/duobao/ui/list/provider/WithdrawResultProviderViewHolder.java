/*
 * Caches the avatar, title, time and count views of a withdrawal result row, so the provider that
 * binds each item does not search the view tree again. Each field is found in the constructor from
 * the row view, and an id missing from the inflated layout leaves its field null.
 */
package com.tormeren.duobao.ui.list.provider;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class WithdrawResultProviderViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView personImg;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView countView;

    public WithdrawResultProviderViewHolder(View itemView) {
        super(itemView);
        this.personImg = itemView.findViewById(R.id.person_img);
        this.titleView = itemView.findViewById(R.id.title_view);
        this.timeView = itemView.findViewById(R.id.time_view);
        this.countView = itemView.findViewById(R.id.count_view);
    }

}
