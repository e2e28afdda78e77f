/*
 * Callbacks that report loading state, titled messages, loaded reward details and the outcome for
 * a reward at a given position to the host.
 */
package com.tormeren.duobao.ui.main.rewardHelper;

import com.tormeren.duobao.model.jsbridge.NormalRewardModel;

import app.model.RewardDetailInfo;

public interface RewardHelperListener {
    void onLoadingChanged(boolean isLoading);

    void onMessage(String message,String title);

    void onRewardDataLoaded(RewardDetailInfo detailInfo);

    /**
     * Position comes first here, but second in onRewardReceived and onRewardFailed.
     */
    void onRewardClaimed(int position, NormalRewardModel rewardModel);

    void onRewardReceived(NormalRewardModel rewardModel, int position);
    
    void onRewardFailed(NormalRewardModel rewardModel, int position);
}
