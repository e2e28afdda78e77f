/*
 * Caches every view of the invite info block, each found by id once when the holder is built.
 * Binding code can then update the counts, reward labels and refresh icon without searching the
 * row again, and an id missing from the layout leaves its field null.
 */
package com.tormeren.duobao.ui.main.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

import com.gewi.zcdzt.R;

@StabilityInferred(parameters = 0)
public final class MainInviteInfoProviderViewHolder extends RecyclerView.ViewHolder {

    public final TextView inviteNumber;
    public final TextView inviteFriends;
    public final ImageView refreshIcon;
    public final TextView signUpReward;
    public final TextView activeReward;
    public final TextView gain;
    public final TextView count;
    public final TextView inviteDetail;
    public final TextView reward;

    public MainInviteInfoProviderViewHolder(View itemView) {
        super(itemView);
        this.inviteNumber = itemView.findViewById(R.id.tv_invite_number);
        this.inviteFriends = itemView.findViewById(R.id.tv_invite_friends);
        // The refresh icon is the only ImageView here; every other field is a TextView.
        this.refreshIcon = itemView.findViewById(R.id.iv_refresh_invite);
        this.signUpReward = itemView.findViewById(R.id.tv_sign_up_reward);
        this.activeReward = itemView.findViewById(R.id.tv_active_reward);
        this.gain = itemView.findViewById(R.id.tv_gain);
        this.count = itemView.findViewById(R.id.tv_count);
        this.inviteDetail = itemView.findViewById(R.id.tv_invite_detail);
        this.reward = itemView.findViewById(R.id.tv_reward);
    }

}
