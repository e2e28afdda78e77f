/*
 * Callback for a rewarded ad: one method reports the granted reward, the other a RewardError.
 */
package com.tormeren.duobao.ad.video;

import app.model2.AdRewardSuccessInfo;

public interface RewardListener {

    void onRewardGranted(AdRewardSuccessInfo model);

    void onRewardError(RewardError mError);

}
