/*
 * Map callback that delivers loaded TTRewardVideoAd objects by key.
 */
package app.ad.callback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface RewardVideoAdListener extends AdMapCallback<TTRewardVideoAd> {
}
