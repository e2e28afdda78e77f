/*
 * Turns reward-ad outcomes into the result of a suspended coroutine. Each callback clears
 * AdRewardClient.prifLoading and then resumes the stored continuation with an AdRewardResultModel,
 * which holds the success info on a grant or the error on a failure.
 */
package com.tormeren.duobao.ad.video

import com.tormeren.duobao.app.AppContext
import app.model2.AdRewardResultModel
import app.model2.AdRewardSuccessInfo
import app.toast.ToastWrapper

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Both holders are Ref objects, so the creator and this adapter see the same done flag and the
 * same continuation; a null continuation means nothing is resumed.
 */
internal class RewardCallbackAdapter(
    private val done: Ref.BooleanRef,
    private val continuation: Ref.ObjectRef<Continuation<AdRewardResultModel>?>
) : RewardListener {
    override fun onRewardError(error: RewardError) {
        AdRewardClient.prifLoading = false
        // Only these four error kinds show a toast; any other error goes on to resume with no
        // message.
        when (error) {
            RewardError.AdLoading -> ToastWrapper.create(AppContext.getContext(), "视频正在加载中，请稍候").toast.show()
            RewardError.AdPlayFail -> ToastWrapper.create(AppContext.getContext(), "播放失败，请重试").toast.show()
            RewardError.AdNothing -> ToastWrapper.create(AppContext.getContext(), "暂时没有视频！请稍候再来").toast.show()
            RewardError.AdRewardFail -> ToastWrapper.create(AppContext.getContext(), "网络请求失败，请重试").toast.show()
            else -> {}
        }
        // The first outcome wins and later callbacks are ignored, because a continuation must not
        // be resumed more than once.
        if (!done.element) {
            done.element = true
            continuation.element?.resumeWith(
                Result.success(AdRewardResultModel(false, null, error))
            )
        }
    }

    override fun onRewardGranted(info: AdRewardSuccessInfo?) {
        AdRewardClient.prifLoading = false
        if (!done.element) {
            done.element = true
            continuation.element?.resumeWith(
                Result.success(AdRewardResultModel(true, info, null))
            )
        }
    }
}
