/*
 * Keeps the avatar, the nickname and three reward text views of an invite detail row. Each is
 * found once by id in the constructor, so binding code can set them directly without repeating the
 * lookup. A missing id leaves that field null.
 */
package com.tormeren.duobao.ui.main.provider;

import android.view.View;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class MainInviteDetailItemProviderViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView imgView;
    public final TextView nickName;
    public final TextView todayReward;
    public final TextView noReward;
    public final TextView allReward;


    public MainInviteDetailItemProviderViewHolder(View itemView) {
        super(itemView);
        this.imgView = itemView.findViewById(R.id.img_view);
        this.nickName = itemView.findViewById(R.id.nick_name);
        this.todayReward = itemView.findViewById(R.id.today_reward);
        this.noReward = itemView.findViewById(R.id.no_reward);
        this.allReward = itemView.findViewById(R.id.all_reward);
    }

}
