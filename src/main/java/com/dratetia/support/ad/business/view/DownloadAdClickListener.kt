/*
 * Maps a button type to one action on DownloadAdTaskActivity: install, open the app, claim the
 * reward, close the page, or start the download. Every path except types 3 and 4 logs a tracking
 * event first. Launch results come back through the callback of the activity's
 * DownloadAdInfoManager as 7 or 8.
 */
package com.dratetia.support.ad.business.view

import android.view.View
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.model.DownloadInfoModel
import com.dratetia.support.ad.business.utils.DownloadAdInfoManager
import event.EventTracker

class DownloadAdClickListener(
    private val activity: DownloadAdTaskActivity,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // 立即安装
                EventTracker.onEvent(
                    CLAd.config.application,
                    "ads_video_incentive_load", "立即安装点击_${activity.activationType}"
                )
                val fileName = DownloadAdInfoManager.getFileName()
                // Builds the model from the stored file name, which is null after a claim or a
                // status-2 check has cleared it.
                val install = DownloadInfoModel(fileName).install(activity)
                EventTracker.onEvent(
                    CLAd.config.application,
                    "ads_video_incentive_load",
                    (if (install) "立即安装调用成功" else "立即安装调用失败") + activity.activationType
                )
            }
            1 -> {
                //  打开应用
                EventTracker.onEvent(
                    CLAd.config.application,
                    "ads_video_incentive_load", "打开激活点击_${activity.activationType}"
                )
                activity.adDownloadInfo.launchApp(activity)
            }
            2 -> {
                // 领取奖励
                EventTracker.onEvent(
                    CLAd.config.application,
                    "ads_video_incentive_load", "领取油滴点击_${activity.activationType}"
                )
                val adTaskInfo = activity.adDownloadConfigInfo
                val taskId = adTaskInfo?.task_id
                // Without a task id the reward goes through writeOffEvent instead of the claim
                // request.
                if (taskId.isNullOrBlank()) {
                    // 走核销
                    activity.writeOffEvent(DownloadAdTaskActivityResultCallback(activity))
                } else {
                    // 领取奖励
                    activity.claimReward()
                }
            }
            // Same as type 1 but without the tracking event.
            3 -> {
                // 打开应用
                activity.adDownloadInfo.launchApp(activity)
            }
            4 -> {
                // 关闭页面
                activity.finish()
            }
            else -> {
                // 立即下载
                EventTracker.onEvent(
                    CLAd.config.application,
                    "ads_video_incentive_load", "立即下载点击"
                )
                // Any type not matched above, negative ones included, lands here; a null config
                // sends the page to writeOffEvent with StartPlayVideoCallback instead of
                // installApk.
                if (activity.adDownloadConfigInfo != null) {
                    activity.installApk(activity.filePath)
                } else {
                    // 下载配置为空
                    activity.writeOffEvent(StartPlayVideoCallback(activity))
                }
            }
        }
    }
}
