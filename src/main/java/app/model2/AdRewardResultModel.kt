/*
 * Holds a rewarded-video outcome: the verify flag, plus nullable success details and a nullable
 * no-reward error.
 */
package app.model2

import com.tormeren.duobao.ad.video.RewardError

/**
 * 激励视频结果
 */
data class AdRewardResultModel(
    val verify: Boolean,
    val successInfo: AdRewardSuccessInfo?,
    // 没有奖励的错误代码和错误内容
    val ErrorInfo: RewardError?,
) {
    override fun toString(): String {
        return "AdRewardResultModel(verify=$verify, successInfo=$successInfo, ErrorInfo=$ErrorInfo)"
    }
}
