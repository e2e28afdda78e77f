/*
 * Ad callback that reacts only to a click, which starts the reward video through the bound
 * RewardManager; show and close do nothing.
 */
package com.tormeren.duobao.ui.main.rewardHelper;

import com.tormeren.duobao.extra.ad.AdCallback;

public final class RewardAdCallback implements AdCallback {
    public final RewardManager rewardManager;

    public RewardAdCallback(RewardManager rewardManager) {
        this.rewardManager = rewardManager;
    }

    @Override
    public void show() {
    }

    @Override
    public void click() {
        rewardManager.playRewardVideo();
    }

    @Override
    public void close() {
    }
}
