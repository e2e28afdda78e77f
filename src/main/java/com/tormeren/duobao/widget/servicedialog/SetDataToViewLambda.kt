package com.tormeren.duobao.widget.servicedialog

import com.dratetia.support.clutils.utils.ActivityUtils
import com.tormeren.duobao.ad.video.AdRewardClient
import com.tormeren.duobao.app.AnalyticsHelper
import kotlinx.coroutines.CoroutineScope

/**
 * The poker dialog's "watch a video to swap cards" step: once the rewarded video is verified, the
 * swap is requested with the video's reward token; the swap button is enabled again either way.
 */
@Suppress("FunctionName")
fun SetDataToViewLambda(dialog: PokerRotateDialog): suspend CoroutineScope.() -> Unit = {
    AdRewardClient.showRewardVideo(dialog.requireActivity()).collect { result ->
        if (result.verify) {
            if (ActivityUtils.isActivityInvalid(dialog.activity)) return@collect
            AnalyticsHelper.onEvent(dialog.requireActivity(), "db_page_detail", "换牌视频看完")
            dialog.requestReplace(result.successInfo?.getDataN()?.dataNStr)
        }
        dialog.buttonCont.isEnabled = true
    }
}
