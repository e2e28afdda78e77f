/*
 * Handles the reward-claim network reply for DownloadAdTaskActivity: it logs an event tagged with
 * the activation type and shows a toast, and on success it also clears the download record and
 * closes the page.
 */
package com.dratetia.support.ad.business.view

import android.widget.Toast
import model.ClaimRewardResponse
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.DownloadAdInfoManager
import com.dratetia.support.clutils.utils.ActivityUtils
import event.EventTracker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 领取激励奖励
 */
class ClaimRewardCallback(
    private val activity: DownloadAdTaskActivity,
) : Callback<ClaimRewardResponse> {

    override fun onFailure(call: Call<ClaimRewardResponse>, t: Throwable) {
        // Replies can arrive after the page is gone, so nothing is logged or shown then.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        EventTracker.onEvent(
            CLAd.config.application,
            "ads_video_incentive_load", "领取油滴失败_${activity.activationType}"
        )
        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show()
    }

    override fun onResponse(
        call: Call<ClaimRewardResponse>,
        response: Response<ClaimRewardResponse>
    ) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        // Only a non-null body with code 0 counts; an error status or any other code falls through
        // to the failure branch.
        val success = response.body() != null && response.body()?.code == 0
        if (success) {
            // 领取成功后清除下载记录
            DownloadAdInfoManager.setFileName(null)
            activity.finish()
            EventTracker.onEvent(
                CLAd.config.application,
                "ads_video_incentive_load", "领取油滴成功_${activity.activationType}"
            )
            Toast.makeText(activity, "领取油滴奖励成功", Toast.LENGTH_SHORT).show()
        } else {
            EventTracker.onEvent(
                CLAd.config.application,
                "ads_video_incentive_load", "领取油滴失败_${activity.activationType}"
            )
            // Shows the server message from the body, which is null when there is no body.
            Toast.makeText(activity, response.body()?.message, Toast.LENGTH_SHORT).show()
        }
    }
}
